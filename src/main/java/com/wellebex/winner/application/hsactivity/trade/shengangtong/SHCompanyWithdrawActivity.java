/*
 * Activity that shows a single SHCompanyWithDrawPage in a tab pager, using the common tab layout
 * with its withdraw button hidden.
 */
package com.wellebex.winner.application.hsactivity.trade.shengangtong;

import android.os.Bundle;
import android.view.View;

import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAbstractActivity;
import com.wellebex.winner.views.tab.TabPage;
import com.wellebex.winner.views.tab.TabPageAdapter;
import com.wellebex.winner.views.tab.TabViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 上海港通公司行为退出管理activity
 */
public class SHCompanyWithdrawActivity extends TradeAbstractActivity
{

    TabViewPager viewPager;

    @Override
    public void onWellebexCreate(Bundle savedInstanceState)
    {
        // The layout is set before super.onWellebexCreate and before the findViewById calls below,
        // because they all look up views in it.
        this.setContentView(R.layout.hs_common_tab_layout);
        super.onWellebexCreate(savedInstanceState);
        this.findViewById(R.id.trade_withdraw_btn).setVisibility(View.GONE);

        viewPager = (TabViewPager) findViewById(R.id.viewpager);
        List<TabPage> pageList = new ArrayList<TabPage>();
        // Built with a null controller; it is the only page, so it sits at index 0.
        TabPage buyPage = new SHCompanyWithDrawPage(this, null);
        pageList.add(buyPage);
        TabPageAdapter adapter = new TabPageAdapter(pageList);
        // Resumes page 0, the only page, before the adapter is attached to the pager.
        adapter.resume(0);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

}
