/*
 * Component query on the sort packet. Requests use function 5011, or 9107 under protocol type 64,
 * and the bytes constructor parses replies under 5011.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.config.DtkConfig;

/**
 * 成分查询报文。
 *
 */
public class QuoteMacsBlockPacket extends QuoteMacsSortPacket {
	
	/**
	 * 默认构造函数。
	 */
	public QuoteMacsBlockPacket() {
		super(5011);
		
		if(DtkConfig.getInstance().getProtocolType() == (short)64) {
			setFunctionId(9107);
			setReqType(9107);
		}
	}

	/**
	 * 构造函数：报文解包。
	 * @param data 报文数据
	 */
	public QuoteMacsBlockPacket(byte[] data) {
		super(data, 5011);
	}
}
