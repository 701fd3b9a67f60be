/*
 * Hosts a single StockMarketBuyView page in a tab pager and hides the tab strip, so the screen
 * acts as one plain page inside the account activity. initContent sets the layout before the base
 * setup and before looking up the views. onResume moves the pager back to its only page.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import android.os.Bundle;
import android.view.View;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.trade.bus.entrust2.StockMarketBuyView;
import com.wellebex.winner.views.tab.BaseTabPage;
import com.wellebex.winner.views.tab.TabPagerAdapter;
import com.wellebex.winner.views.tab.TabViewPager;

import java.util.ArrayList;
import java.util.List;

public class StockMarketBuyActivity extends TradeAccountActivity {

	TabViewPager tabPager;

	@Override
	public void initContent(Bundle savedInstanceState) {
		super.setContentView(R.layout.underline_tab_layout);
		super.initContent(savedInstanceState);
		// The tab strip is hidden because the pager holds just one page.
		findViewById(R.id.tab_view).setVisibility(View.GONE);
		tabPager = (TabViewPager) findViewById(R.id.tab_pager);
		List<BaseTabPage> pages = new ArrayList<BaseTabPage>();
		// The page is attached to this activity before it is added to the adapter.
		BaseTabPage stockPage = new StockMarketBuyView(this, null);
		stockPage.attachActivity(StockMarketBuyActivity.this);
		pages.add(stockPage);
		TabPagerAdapter pagerAdapter = new TabPagerAdapter(pages);
		tabPager.setAdapter(pagerAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Passing false moves to page 0 without a scroll animation.
		tabPager.setCurrentItem(0, false);
	}
}
