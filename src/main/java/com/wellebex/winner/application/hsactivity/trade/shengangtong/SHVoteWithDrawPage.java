/*
 * Supplies a withdraw page whose withdraw business comes from BusinessFactory.getWithdraw with the
 * key "1-21-58-31"; everything else is inherited from TradeWithdrawPage.
 */
package com.wellebex.winner.application.hsactivity.trade.shengangtong;

import android.content.Context;

import com.wellebex.winner.tools.BusinessFactory;
import com.wellebex.winner.trade.query.withdraw.TradeWithdrawPage;
import com.wellebex.winner.views.tab.TabViewPagerController;

/**
 * 上海港通投票管理页面
 */
public class SHVoteWithDrawPage extends TradeWithdrawPage
{

    /**
     * Held for inits(), which passes it to the factory.
     */
    private Context context = null;

    public SHVoteWithDrawPage(Context context, TabViewPagerController controller)
    {
        super(context, controller);
        this.context = context;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void inits()
    {
        mWithdrawBiz = BusinessFactory.getWithdraw(context, "1-21-58-31");
    }

}
