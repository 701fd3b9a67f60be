/*
 * Holdings page: load clears and re-requests the asset view's money info, then sends a position
 * query for exchange type "S" using the session's first "S" stock account.
 */
package com.wellebex.winner.trade.bus.shengangtong;

import android.content.Context;

import com.wellebex.armo.sdk.common.busi.trade.hk.HKPositionQueryPacket;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.items.TradeHKZiChanView;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.trade.bus.stock.TradeStockHoldPage;
import com.wellebex.winner.views.tab.TabViewPagerController;

public class SHHoldPage extends TradeStockHoldPage {	
	private TradeHKZiChanView tradeZiChanView;
	private String accountHK;
	public SHHoldPage(Context context, TabViewPagerController controller) {
		super(context, controller);
	}
	@Override
	protected void inflate() {
		inflate(getContext(), 2130968796, this);
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// load uses this view, so onCreate must have run before load is called.
		tradeZiChanView = (TradeHKZiChanView)findViewById(2131690557);
		
	}
	@Override
	protected void load() {
		accountHK = WinnerApplication.getInstance().getTradeConfig()
		.getCurrentSession().getStockAccount("S", 0);
		// A session without an "S" account yields null, which is replaced by an empty string so
		// the position query is still sent.
		if(accountHK==null){
			accountHK = "";
		}
		tradeZiChanView.clearMoneyInfo();
		tradeZiChanView.requestMoneyInfo();
		HKPositionQueryPacket mHkPositionQueryPacket = new HKPositionQueryPacket();
		mHkPositionQueryPacket.setExchangeType("S");
		mHkPositionQueryPacket.setStockAccount(accountHK);
		RequestAPI.sendJYrequest(mHkPositionQueryPacket, handler,true);
	}
	@Override
	protected void onListMenu(int operatingInfo, int position) {
		// Adds nothing to the superclass behavior.
		super.onListMenu(operatingInfo, position);
		
	}
	
}
