/*
 * Hosts a single TabPageTwo in the shared underline tab layout. initContent sets the layout before
 * super.initContent, hides the tab_view strip and gives the page a null controller. The adapter
 * holds just that one page and selects index 0 before it is attached to the pager.
 */
package com.wellebex.winner.application.hsactivity.trade.shengangtong;

import android.os.Bundle;
import android.view.View;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.views.tab.TabPagerAdapter;
import com.wellebex.winner.views.tab.TabViewPager;

import java.util.ArrayList;
import java.util.List;

public class TabPageTwoActivity extends TradeAccountActivity {
    TabViewPager tabPager;

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.underline_tab_layout);
        super.initContent(savedInstanceState);
        findViewById(R.id.tab_view).setVisibility(View.GONE);
        tabPager = (TabViewPager) findViewById(R.id.tab_pager);
        List pageList = new ArrayList<>();
        pageList.add(new TabPageTwo(this, null));
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(pageList);
        pagerAdapter.selectItem(0);
        tabPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
