/*
 * Builds the query packet for withdrawable 深港通 orders: query kind "1" on exchange "S", the same
 * exchange that withdrawals are sent to.
 */
package com.wellebex.winner.trade.bus.shengangtong;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.trade.hk.HKBusinessEntrustQueryPacket;
import com.wellebex.winner.trade.query.TradeGeneralQuery;

/**
 * 深港通撤单查询
 */
public class SHWithdrawQuery extends TradeGeneralQuery {
	
	@Override
	public TablePacket getPacket() {
		HKBusinessEntrustQueryPacket mEntrustWithdrawalsPacket = new HKBusinessEntrustQueryPacket();
		mEntrustWithdrawalsPacket.setQueryKind("1"); // 可撤委托查询
		mEntrustWithdrawalsPacket.setExchangeType("S"); // 市场代码
		return mEntrustWithdrawalsPacket;
	}
}
