/*
 * Hosts the repayment tabs in a swipeable pager; the margin model for "repayment" supplies the tab
 * titles and pages, and the activity id picks the starting tab. When the activity id picks the
 * cash, buy or sell panel and a stock code came with the intent, that panel is preset with the
 * stock. Activity results go to the page on screen, and pausing deselects the current tab.
 */
package com.cylelor.trade.margin.fzrepayment;

import android.content.Intent;
import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.margin.assetdetail.MarginTradePage;
import com.cylelor.trade.margin.fzweiget.tab.ArrowTabStrip;
import com.cylelor.trade.margin.fzweiget.tab.FzTabViewPager;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.trade.tab.TabProvider;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeFactory;
import com.wellebex.winner.views.tab.BaseTabPage;
import com.wellebex.winner.views.tab.TabPagerAdapter;

import java.util.List;

public class FzRepaymentActivity extends TradeAccountActivity {

	FzTabViewPager tabPager;
	private List<BaseTabPage> pages;
	private TabProvider tabProvider;
	private String stockCode;
	private MarginTradePage cashPanel;
	private MarginTradePage buyPanel;
	private MarginTradePage sellPanel;

	@Override
	public void initContent(Bundle bundle) {
		setContentView(R.layout.underline_dbp_tab_layout);
		super.initContent(bundle);

		stockCode = getIntent().getStringExtra("stockCode");

		tabPager = (FzTabViewPager) findViewById(R.id.tab_pager);
		ArrowTabStrip tabView = (ArrowTabStrip) findViewById(R.id.tab_view);
		tabPager.setTabView(tabView);

		tabProvider = TradeFactory.createMarginModel("repayment");
		// 设置标签
		tabView.setTabItems(tabProvider.getTitles());
		pages = tabProvider.createTabs(this, null);
		TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(pages);
		tabPager.setAdapter(tabPagerAdapter);
		// Keeping up to five pages on each side alive keeps each panel's entered state while the
		// user swipes between tabs.
		tabPager.setOffscreenPageLimit(5);
		tabPager.setCurrentItem(tabProvider.indexOf(getActivityId()), false);

		// Pages 1 to 3 are taken as the cash, buy and sell panels, so the tab list must have at
		// least four entries and those positions must hold these types.
		if (pages.get(1) != null) {
			cashPanel = (CashRepayPanel) pages.get(1);
		}
		if (pages.get(2) != null) {
			buyPanel = (BuyRepayPanel) pages.get(2);
		}
		if (pages.get(3) != null) {
			sellPanel = (SellRepayPanel) pages.get(3);
		}

		if (getActivityId().equals("1-21-9-3-3")
				&& !StringUtils2.isEmpty(stockCode)) {
			buyPanel.setQueryResult(stockCode);
		}

		if (getActivityId().equals("1-21-9-2-2")
				&& !StringUtils2.isEmpty(stockCode)) {
			cashPanel.setQueryResult(stockCode);
		}

		if (getActivityId().equals("1-21-9-3-2")
				&& !StringUtils2.isEmpty(stockCode)) {
			sellPanel.setQueryResult(stockCode);
		}

	}

	// 设置Activity的标题
	@Override
	public CharSequence getTitleText() {
		return "还款还券";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results of screens started from within a page arrive at the activity, so they are passed
		// on only to the page shown now; other pages never see them.
		BaseTabPage currentPage = pages.get(tabPager.getCurrentItem());
		if (currentPage != null) {
			if (currentPage instanceof CashRepayView) {
				((CashRepayView) currentPage)
						.onContractSelected(requestCode, resultCode, data);
			} else if (currentPage instanceof CashRepayPanel) {
				((CashRepayPanel) currentPage).onContractResult(requestCode, resultCode,
						data);
			}
		}
	}

	@Override
	protected void onPause() {
		int currentItem = tabPager.getCurrentItem();
		if (currentItem >= 0) {
			((TabPagerAdapter) tabPager.getAdapter())
					.deselectItem(currentItem);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 上报页面访问量
		Analytics.onEvent("500190");
	}
}
