/*
 * Sort packet sent under function id 5016, with no protocol switch.
 */
package com.wellebex.armo.sdk.common.busi.quote;

/**
 * 期权排序查询报文。
 *
 */
public class QuoteMacsOptionSortPacket extends QuoteMacsSortPacket {
	
	/**
	 * 默认构造函数。
	 */
	public QuoteMacsOptionSortPacket(){
		super(5016);
	}
}
