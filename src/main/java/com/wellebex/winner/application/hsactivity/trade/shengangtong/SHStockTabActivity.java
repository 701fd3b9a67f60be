/*
 * Hosts a tab set whose pages and titles come from a TabProvider chosen by the activity id. It
 * tracks the current tab index so the tab can be restored. The index changes through the pager's
 * select listener or through onDataReceived. onResume calls onClose, which restores that tab and
 * forwards a "stock_key" intent extra once. onPause tells the adapter to deselect the current
 * page.
 */
package com.wellebex.winner.application.hsactivity.trade.shengangtong;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.data.tradeconfig.TradeSysConfig;
import com.wellebex.winner.trade.tab.TabProvider;
import com.wellebex.winner.util.TradeFactory;
import com.wellebex.winner.views.tab.BaseTabPage;
import com.wellebex.winner.views.tab.TabPageController;
import com.wellebex.winner.views.tab.TabPagerAdapter;
import com.wellebex.winner.views.tab.TabViewPager;
import com.wellebex.winner.views.tab.UnderlineTabView;

import java.io.Serializable;
import java.util.List;

public class SHStockTabActivity extends TradeAccountActivity implements
		TabPageController {
	private TabProvider tabProvider; // 业务逻辑提供对象
	private UnderlineTabView tabView;
	private TabViewPager tabPager; // viewpager的布局控制
	/**
	 * -1 means no tab is known yet. onClose then falls back to the intent's "index" extra, and
	 * after that to the pager's current item.
	 */
	private int currentTabIndex = -1;
	
	/**
	 * 切页监听
	 */
	TabViewPager.TabSelectListener pageChangeListener = new TabViewPager.TabSelectListener() {
		@Override
		public void onTabSelected(int index) {
			currentTabIndex = index;
		}
	};

	@Override
	public void initContent(Bundle savedInstanceState) {
		// Here super.initContent runs before setContentView, the reverse of the order used by the
		// other screens in this package.
		super.initContent(savedInstanceState);
		setContentView(R.layout.underline_tab_layout);
		tabProvider = TradeFactory.createTradeModel(getActivityId());
		tabView = (UnderlineTabView) findViewById(R.id.tab_view);
		tabPager = (TabViewPager) findViewById(R.id.tab_pager);

		// With a null provider, no adapter is set, but the pager is still linked to the tab view
		// and the listener below.
		if (tabProvider != null) {
			List<BaseTabPage> tabs = tabProvider
					.createTabs(this, this);
			List<String> titles = tabProvider.getTitles();
			tabView.setTabItems(titles);
			// 设置ViewPager 的 PagerAdapter
			TabPagerAdapter adapter = new TabPagerAdapter(tabs);
			tabPager.setAdapter(adapter);
		}

		tabPager.setTabView(tabView);
		tabPager.setOnPageChangeListener(pageChangeListener);
	}

	/**
	 * 切换到actionId对应的页面, data为传递的参数: {@link TabPageController}
	 */
	@Override
	public void onDataReceived(String actionId, Bundle data) {
		if (tabProvider != null) {
			// An actionId the provider does not know gives -1 and is ignored, leaving the current
			// tab unchanged.
			int index = tabProvider.indexOf(actionId);
			if (index != -1) {
				currentTabIndex = index;
				tabPager.selectPage(index, data);
				tabView.setSelectIndex(index);
			}
		}
	}

	@Override
	public CharSequence getTitleText() {
		String unitText = "";
		// The title is the caption of the first "main_function" item named "1-21-58". When no such
		// item exists, the app name is used instead.
		List<TradeSysConfig.TradeSysConfigItem> items = WinnerApplication.getInstance()
				.getTradeSysConfig().getChildItems("general", "main_function");
		for (TradeSysConfig.TradeSysConfigItem item : items) {
			if (item.getName().equals("1-21-58")) {
				unitText = item.getCaption();
				return unitText;
			}
		}

		unitText = getResources().getString(R.string.app_name);
		return unitText;
	}

	protected void onClose() {
		if (currentTabIndex == -1) {
			currentTabIndex = getIntent().getIntExtra("index", -1);
		}
		if (currentTabIndex == -1) {
			currentTabIndex = tabPager.getCurrentItem();
		}
		// The stock extra is removed after being copied into the bundle, so later resumes select
		// the tab without forwarding the stock again.
		Serializable stock = getIntent().getSerializableExtra("stock_key");
		if (stock != null){
			Stock code = (Stock) stock;
			 Bundle b = new Bundle();
			 b.putSerializable("stock_key", code);
			 getIntent().removeExtra("stock_key");
			tabPager.selectPage(currentTabIndex, b);
		}
		else{
			tabPager.setCurrentItem(currentTabIndex);
		}
	}
	@Override
	protected void onPause() {
		int i = tabPager.getCurrentItem();
		// The current page is deselected on pause only when the pager has an adapter and reports a
		// valid index.
		if (i >= 0) {
			// The adapter is checked for null because initContent sets none when no TabProvider
			// was created.
			TabPagerAdapter adapter = (TabPagerAdapter) tabPager.getAdapter();
			if (adapter != null) {
				adapter.deselectItem(i);
			}
		}
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		onClose();
		
}
}
