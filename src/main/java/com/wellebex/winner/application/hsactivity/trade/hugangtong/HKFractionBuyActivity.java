/*
 * Hosts a single HKBuyView in a TabViewPager with the tab strip hidden, so the page shows the buy
 * form alone. The view is attached to this activity right after creation. onResume resets the
 * pager to page 0 each time the activity returns to the foreground.
 */
package com.wellebex.winner.application.hsactivity.trade.hugangtong;

import android.os.Bundle;
import android.view.View;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.trade.bus.hugangtong.HKBuyView;
import com.wellebex.winner.views.tab.TabPagerAdapter;
import com.wellebex.winner.views.tab.TabViewPager;

import java.util.ArrayList;
import java.util.List;

public class HKFractionBuyActivity extends TradeAccountActivity{
    private TabViewPager viewPager;
    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.underline_tab_layout);
        super.initContent(savedInstanceState);
        
        // The tab strip is hidden because the adapter holds only one page.
        findViewById(R.id.tab_view).setVisibility(View.GONE);
        viewPager = (TabViewPager) findViewById(R.id.tab_pager);
        List viewList = new ArrayList<>();
        HKBuyView stBuyView = new HKBuyView(this, null);
        stBuyView.attachActivity(HKFractionBuyActivity.this);
        viewList.add(stBuyView);
        TabPagerAdapter adaptor = new TabPagerAdapter(viewList);
        viewPager.setAdapter(adaptor);
    }
    
    @Override
    protected void onResume() {
        super.onResume();

        // Jumps to the only page without animation.
        viewPager.setCurrentItem(0, false);
    }

}
