/*
 * Sort query on the sort packet. Requests use function 5018, or 9107 under protocol type 64, and
 * the bytes constructor parses replies under 5018.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.config.DtkConfig;

/**
 * 排序查询报文。
 *
 */

public class QuoteMacsBlockSortPacket extends QuoteMacsSortPacket {

	/**
	 * 默认构造函数。
	 */
	public QuoteMacsBlockSortPacket() {
		super(5018);
		
		if(DtkConfig.getInstance().getProtocolType() == (short)64) {
			setFunctionId(9107);
			setReqType(9107);
		}
	}

	/**
	 * 构造函数：报文解包。
	 * @param data 报文数据
	 */
	public QuoteMacsBlockSortPacket(byte[] data) {
		super(data, 5018);
	}
}
