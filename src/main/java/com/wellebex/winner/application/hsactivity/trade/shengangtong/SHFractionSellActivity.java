/*
 * Shows one ShOddSellPage inside the shared underline tab layout. The tab strip is hidden, and the
 * pager's adapter holds only that one page.
 */
package com.wellebex.winner.application.hsactivity.trade.shengangtong;

import android.os.Bundle;
import android.view.View;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.trade.bus.entrust.ShOddSellPage;
import com.wellebex.winner.views.tab.BaseTabPage;
import com.wellebex.winner.views.tab.TabPagerAdapter;
import com.wellebex.winner.views.tab.TabViewPager;

import java.util.ArrayList;
import java.util.List;

public class SHFractionSellActivity extends TradeAccountActivity{

	private TabViewPager tabPager;
	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.underline_tab_layout);
		super.initContent(savedInstanceState);
		findViewById(R.id.tab_view).setVisibility(View.GONE);
		tabPager = (TabViewPager) findViewById(R.id.tab_pager);
		List<BaseTabPage> tabs = new ArrayList<BaseTabPage>();
		// The page is created with a null second argument and then attached to this activity
		// before it goes into the adapter.
		ShOddSellPage oddSellPage = new ShOddSellPage(this, null);
		oddSellPage.attachActivity(this);
		tabs.add(oddSellPage);
		TabPagerAdapter adapter = new TabPagerAdapter(tabs);
		tabPager.setAdapter(adapter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume jumps back to the only page, index 0, without a scroll animation.
		tabPager.setCurrentItem(0, false);
	}

}
