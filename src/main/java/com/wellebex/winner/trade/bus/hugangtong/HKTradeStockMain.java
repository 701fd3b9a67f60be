/*
 * Assembles the six tabs of the Hong Kong trade screen. Three lists are kept in step: getTabPages
 * builds the pages, getTabNames the labels and getTabIndexByActivityId the position for an
 * incoming id, all in the order buy, sell, withdraw, holdings, query, more. Reordering one list
 * without the others shows the wrong page under a label.
 */
package com.wellebex.winner.trade.bus.hugangtong;

import android.app.Activity;

import com.wellebex.winner.tools.BusinessFactory;
import com.wellebex.winner.trade.main.TradeMainBusiness;
import com.wellebex.winner.trade.query.TradeQueryListPage;
import com.wellebex.winner.views.tab.TabPage;
import com.wellebex.winner.views.tab.TabViewPagerController;

import java.util.ArrayList;
import java.util.List;

public class HKTradeStockMain implements TradeMainBusiness {
	@Override
	public List<TabPage> getTabPages(Activity activity, TabViewPagerController mTabPageController) {
		List<TabPage> tabPages = new ArrayList<TabPage>();
		HKStockBuyPage mBuy = new HKStockBuyPage(activity, mTabPageController);
		// Only the buy and sell pages get a keyboard built from the activity before they are
		// added.
		mBuy.createKeyBoard(activity);
		tabPages.add(mBuy);
		HKStockSellPage mSell = new HKStockSellPage(activity, mTabPageController);
		mSell.createKeyBoard(activity);
		tabPages.add(mSell);
		tabPages.add(new HKTradeWithdrawPage(activity, mTabPageController));
		tabPages.add(new HKHoldPage(activity, mTabPageController));

		// The query and more tabs reuse the generic list page and differ only in the business
		// fetched by key.
		TradeQueryListPage mEntustQueryPage = new TradeQueryListPage(activity);
		mEntustQueryPage.setBusiness(BusinessFactory.getQueryList("general_hugangtong_query"));
		mEntustQueryPage.setTabViewPagerController(mTabPageController);
		tabPages.add(mEntustQueryPage);

		TradeQueryListPage moreListPage = new TradeQueryListPage(activity);
		moreListPage.setBusiness(BusinessFactory.getQueryList("general_hugangtong_trade"));
		moreListPage.setTabViewPagerController(mTabPageController);
		tabPages.add(moreListPage);
		return tabPages;
	}

	@Override
	public List<String> getTabNames() {
		List<String> tabNames = new ArrayList<String>();
		tabNames.add("买入");
		tabNames.add("卖出");
		tabNames.add("撤单");
		tabNames.add("持仓");
		tabNames.add("查询");
		tabNames.add("更多");
		return tabNames;
	}

	@Override
	public int getTabIndexByActivityId(String id) {
		// Unknown ids keep the default 0, so they open the buy tab just as "1-21-4-1" does.
		int pageIndex  = 0;
		if (id.equals("1-21-4-1")) {
			pageIndex = 0;
		} else if (id.equals("1-21-4-2")) {
			pageIndex = 1;
		} else if (id.equals("1-21-4-5")) {
			pageIndex = 2;
		} else if (id.equals("1-21-4-6")) {
			pageIndex = 3;
		}else if (id.equals("general_hugangtong_query")) {
			pageIndex = 4;
		}else if (id.equals("general_hugangtong_trade")) {
			pageIndex = 5;
		}
		return pageIndex;
	}

	@Override
	public String getTitle() {
		// No title is supplied; null is returned.
		return null;
	}

}
