/*
 * Sort packet sent under function id 5015, with no protocol switch.
 */
package com.wellebex.armo.sdk.common.busi.quote;

/**
 *期权成分查询报文
 *
 */
public class QuoteMacsOptionObjectPacket extends QuoteMacsSortPacket {
	
	/**
	 * 默认的构造函数。
	 */
	public QuoteMacsOptionObjectPacket() {
		super(5015);
	}
}
