/*
 * Shows holdings for exchange type "G". Each load reads the session's first stock account for that
 * market, clears and refetches the money summary in the asset view, then sends a position query
 * for that account to the inherited handler.
 */
package com.wellebex.winner.trade.bus.hugangtong;

import android.content.Context;

import com.wellebex.armo.sdk.common.busi.trade.hk.HKPositionQueryPacket;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.items.TradeHKZiChanView;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.trade.bus.stock.TradeStockHoldPage;
import com.wellebex.winner.views.tab.TabViewPagerController;

public class HKHoldPage extends TradeStockHoldPage {
    private TradeHKZiChanView tradeZiChanView;
    private String accountHK;


    public HKHoldPage(Context context,
                      TabViewPagerController controller) {
        super(context, controller);
    }

    @Override
    protected void inflate() {
        inflate(getContext(), 2130968796, this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // load dereferences this field, so onCreate must run before any load.
        tradeZiChanView = (TradeHKZiChanView) findViewById(2131690557);
    }

    @Override
    protected void load() {
        accountHK = WinnerApplication
                .getInstance()
                .getTradeConfig()
                .getCurrentSession().getStockAccount("G", 0);
        // A session without such an account sends an empty string rather than null in the query.
        if(accountHK == null){
            accountHK = "";
        }
        tradeZiChanView.clearMoneyInfo();
        tradeZiChanView.requestMoneyInfo();
        HKPositionQueryPacket mHkPositionQueryPacket = new HKPositionQueryPacket();
        mHkPositionQueryPacket.setExchangeType("G");
        mHkPositionQueryPacket.setStockAccount(accountHK);
        RequestAPI.sendJYrequest(mHkPositionQueryPacket, handler, true);
    }

    @Override
    protected void onListMenu(int index, int menuId) {
        super.onListMenu(index, menuId);
    }
}
