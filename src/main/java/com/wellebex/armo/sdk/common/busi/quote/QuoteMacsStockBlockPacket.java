/*
 * Block query on the sort packet. Requests use function 5012, or 9108 under protocol type 64, and
 * the bytes constructor parses replies under 5012.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.config.DtkConfig;

/**
 * 板块查询报文。
 *
 */
public class QuoteMacsStockBlockPacket extends QuoteMacsSortPacket {
	
	/**
	 * 默认构造函数。
	 */
	public QuoteMacsStockBlockPacket() {
		super(5012);
		if(DtkConfig.getInstance().getProtocolType()==(short)64) {
			setFunctionId(9108);
			setReqType(9108);	
		}
	}

	/**
	 * 构造函数：报文解包。
	 * @param data 报文数据
	 */
	public QuoteMacsStockBlockPacket(byte[] data) {
		super( data, 5012 );
	}
}
