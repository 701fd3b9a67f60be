/*
 * Supplies a withdraw page whose withdraw business comes from BusinessFactory.getWithdraw with the
 * key "1-21-58-32"; everything else is inherited from TradeWithdrawPage.
 */
package com.wellebex.winner.application.hsactivity.trade.shengangtong;

import android.content.Context;

import com.wellebex.winner.tools.BusinessFactory;
import com.wellebex.winner.trade.query.withdraw.TradeWithdrawPage;
import com.wellebex.winner.views.tab.TabViewPagerController;

/**
 * 上海港通公司行为退出管理页面
 */
public class SHCompanyWithDrawPage extends TradeWithdrawPage
{
    /**
     * Kept so that inits() has a context to pass to the factory when it builds the business.
     */
    private Context mContext = null;

    public SHCompanyWithDrawPage(Context context, TabViewPagerController controller)
    {
        super(context, controller);
        mContext = context;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void inits()
    {
        mWithdrawBiz = BusinessFactory.getWithdraw(mContext, "1-21-58-32");
    }

}
