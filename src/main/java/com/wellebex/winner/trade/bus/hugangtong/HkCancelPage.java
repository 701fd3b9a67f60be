/*
 * Cancel tab for the hugangtong pages: a CancelableQueryPage whose provider comes from
 * TradeFactory for "1-21-39-3", the same key HkCancelBusiness uses.
 */
package com.wellebex.winner.trade.bus.hugangtong;

import android.content.Context;

import com.wellebex.winner.trade.query.action.CancelableQueryPage;
import com.wellebex.winner.util.TradeFactory;
import com.wellebex.winner.views.tab.TabPageController;

public class HkCancelPage extends CancelableQueryPage {
    public HkCancelPage(Context context, TabPageController controller) {
        super(context, controller);
    }

    @Override
    protected void initProvider() {
        provider = TradeFactory.createTradeAction(getContext(), "1-21-39-3");
    }
}
