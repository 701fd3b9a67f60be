/*
 * Hosts tabbed trading pages from the provider chosen by the activity id, shown in a TabViewPager
 * linked to an UnderlineTabView. currentIndex follows the selected tab from swipes and from
 * onDataReceived. On every resume, onClose restores a tab, trying in order the tracked index, the
 * intent's "index" extra and the pager's current item. If the intent carries a stock under
 * "stock_key", its code is handed to that page once and the extra is removed.
 */
package com.wellebex.winner.trade.bus.hugangtong;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.trade.tab.TabProvider;
import com.wellebex.winner.util.TradeFactory;
import com.wellebex.winner.views.tab.BaseTabPage;
import com.wellebex.winner.views.tab.TabPageController;
import com.wellebex.winner.views.tab.TabPagerAdapter;
import com.wellebex.winner.views.tab.TabViewPager;
import com.wellebex.winner.views.tab.UnderlineTabView;

import java.io.Serializable;
import java.util.List;

public class HKTradeMainActivity extends TradeAccountActivity implements TabPageController{
	
	private TabViewPager viewPager;
	private UnderlineTabView tabView;
	private TabProvider tabProvider;
	/**
	 * -1 means no tab has been chosen yet, and onClose falls back to other sources.
	 */
	private int currentIndex = -1;

	@Override
	public void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		setContentView(R.layout.underline_tab_layout);
		tabProvider = TradeFactory.createTradeModel(getActivityId());
		tabView = (UnderlineTabView) findViewById(R.id.tab_view);
		viewPager = (TabViewPager) findViewById(R.id.tab_pager);
		// With no provider the pager gets no adapter, and onClose then returns at once.
		if(tabProvider != null) {
			List<BaseTabPage> childPages = tabProvider.createTabs(this, this);
            List<String> titles = tabProvider.getTitles();
            tabView.setTabItems(titles);
            TabPagerAdapter adapter = new TabPagerAdapter(childPages);
            viewPager.setAdapter(adapter);
		}
		viewPager.setTabView(tabView);
		viewPager.setOnPageChangeListener(pageChangeListener);
	}

	@Override
	public CharSequence getTitleText() {
		return "沪港通";
	}
	
	TabViewPager.TabSelectListener pageChangeListener = new TabViewPager.TabSelectListener() {
		
		@Override
		public void onTabSelected(int index) {
			currentIndex = index;
		}
	};

	@Override
	public void onDataReceived(String function, Bundle data) {
		if(tabProvider != null) {
            // An index of -1 is skipped. Otherwise the page gets the bundle and the tab strip and
            // currentIndex are set to match.
            int index = tabProvider.indexOf(function);
            if(index != -1) {
                viewPager.selectPage(index, data);
                currentIndex = index;
                tabView.setSelectIndex(index);
            }
        }
	}
	
	@Override
	protected void onPause() {
		// The visible page is deselected through the adapter before the activity pauses.
		int index = viewPager.getCurrentItem();
		if (index >= 0) {
			TabPagerAdapter pagerAdapter = (TabPagerAdapter) viewPager.getAdapter();
			if (pagerAdapter != null) {
				pagerAdapter.deselectItem(index);
			}
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();		
		// Runs on every resume, not only the first, so tab restore and stock hand-off happen after
		// each return to this activity.
		onClose();
	}
	
	protected void onClose() {
		if (viewPager.getAdapter() == null) {
			return;
		}
		// Example: on a fresh start with extra "index" = 2 the tab is 2. With no extra the pager's
		// current item is kept.
		if (currentIndex == -1) {
			currentIndex = getIntent().getIntExtra("index", -1);
		}
		if (currentIndex == -1) {
			currentIndex = viewPager.getCurrentItem();
		}
		
		Serializable intentStock = getIntent().getSerializableExtra("stock_key");
        if (intentStock != null) {
        	Stock stock = (Stock) intentStock;
        	Bundle bundle = new Bundle();
        	bundle.putString("stock_code", stock.getCode());
        	
        	// The extra is removed before selecting so a later resume does not pass the same stock
        	// again. The page receives it as "stock_code" in the bundle.
        	getIntent().removeExtra("stock_key");
        	viewPager.selectPage(currentIndex, bundle);
		}else {		
        	// Without a stock the pager only switches to the chosen tab.
        	viewPager.setCurrentItem(currentIndex);
		}
	}
}
