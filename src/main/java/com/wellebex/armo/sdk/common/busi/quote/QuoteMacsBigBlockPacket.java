/*
 * Builds sort requests under function 5011 through the parent sort packet. When the configured
 * protocol type is 64, it switches the function and request type to 9107.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.config.DtkConfig;

public class QuoteMacsBigBlockPacket  extends QuoteMacsSortPacket {

	public final static int FUNCTION_ID = 5011;
	
	/**
	 * 构造函数,用于客户端
	 */
	public QuoteMacsBigBlockPacket() {
		super(FUNCTION_ID);
		if ( DtkConfig.getInstance().getProtocolType()==64 ){
			setFunctionId(9107);
			setReqType(9107);
		}
	}
	

	public QuoteMacsBigBlockPacket(byte[] data) {
		super(data,FUNCTION_ID);
	}
}
