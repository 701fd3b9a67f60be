/*
 * Cancelable query page whose data provider is the TradeFactory action "1-21-58-3", built from the
 * stored context.
 */
package com.wellebex.winner.trade.bus.entrust;

import android.content.Context;

import com.wellebex.winner.trade.query.action.CancelableQueryPage;
import com.wellebex.winner.util.TradeFactory;
import com.wellebex.winner.views.tab.TabPageController;

public class HkAssetPage extends CancelableQueryPage{
    /**
     * Kept only so initProvider can pass it to TradeFactory.
     */
    private Context context;
    public HkAssetPage(Context context, TabPageController tabViewPagerController) {
        super(context, tabViewPagerController);
        this.context = context;
    }

    @Override
    protected void initProvider() {
        provider = TradeFactory.createTradeAction(context, "1-21-58-3");
    }
}
