/*
 * Withdraw tab for Hong Kong orders; it only swaps in the withdraw business looked up with id
 * "1-21-39-3" and leaves the rest to the generic withdraw page.
 */
package com.wellebex.winner.trade.bus.hugangtong;

import android.content.Context;

import com.wellebex.winner.tools.BusinessFactory;
import com.wellebex.winner.trade.query.withdraw.TradeWithdrawPage;
import com.wellebex.winner.views.tab.TabViewPagerController;

public class HKTradeWithdrawPage extends TradeWithdrawPage {


    public HKTradeWithdrawPage(Context context, TabViewPagerController mTabPageController) {
        super(context, mTabPageController);
    }

    @Override
    protected void inits() {
        // Same id that the Hong Kong withdraw entrust uses for its query business.
        mWithdrawBiz = BusinessFactory.getWithdraw(getContext(),"1-21-39-3");
    }


}
