/*
 * Withdraws 深港通 orders: the constructor picks the query business "1-21-58-3", handleEvent keeps
 * the rows of each 7768 reply in mPacket before passing the event up, and withdraw reads
 * entrust_no from the chosen row and sends a withdrawal request for exchange "S".
 */
package com.wellebex.winner.trade.bus.shengangtong;

import android.content.Context;
import android.os.Handler;

import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.armo.sdk.common.busi.trade.hk.HKEntrustWithdrawalsPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.BusinessFactory;
import com.wellebex.winner.trade.bus.stock.TradeStockWithdrawEntrust;
import com.wellebex.winner.trade.model.TypeName;

/**
 * 深港通撤单委托处理
 */
public class SHTradeStockWithdrawEntrust extends TradeStockWithdrawEntrust {

	public SHTradeStockWithdrawEntrust(Context context) {
		super(context);
		mQueryBiz = BusinessFactory.getQuery("1-21-58-3");
	}

	@Override
	public TypeName handleEvent(INetworkEvent event) {
		if (7768 == event
						.getFunctionId()) {
			// The rows are stored before super.handleEvent runs, so the base class sees the new
			// table.
			mPacket = new TradeQuery(event.getMessageBody());
		}
		return super.handleEvent(event);
	}

	@Override
	public void withdraw(Context context, int positon, Handler handler) {
		HKEntrustWithdrawalsPacket mWithdrawalsPacket=new HKEntrustWithdrawalsPacket();
		mWithdrawalsPacket.setExchangeType("S");
		// The list position selects the row whose entrust_no is withdrawn; mPacket must hold the
		// rows shown in the list.
		mPacket.setIndex(positon);
		mWithdrawalsPacket.setEntrustNo(mPacket.getInfoByParam("entrust_no"));
		RequestAPI.sendJYrequest(mWithdrawalsPacket, handler);
	}

}
