/*
 * A query page whose data provider comes from TradeFactory.createTradeAction with key
 * "1-21-58-32", the same key CancelEntrustBus uses. initView adds nothing to the base, and the
 * context is kept only to build the provider.
 */
package com.wellebex.winner.application.hsactivity.trade.shengangtong;

import android.content.Context;

import com.wellebex.winner.trade.query.action.CancelableQueryPage;
import com.wellebex.winner.util.TradeFactory;
import com.wellebex.winner.views.tab.TabPageController;

public class TabPageOne extends CancelableQueryPage {
    private Context context;
    public TabPageOne(Context context, TabPageController tabPageController) {
        super(context, tabPageController);
        this.context = context;
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initProvider() {
        provider = TradeFactory.createTradeAction(context, "1-21-58-32");
    }
}
