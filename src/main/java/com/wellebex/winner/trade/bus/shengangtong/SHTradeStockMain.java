/*
 * Builds the six tabs of the 深港通 trade screen: buy, sell, withdraw, holdings, query and more, in
 * that order. getTabNames returns labels by the same positions, so the two lists must change
 * together. getTabIndexByActivityId turns an activity id into one of these indices.
 */
package com.wellebex.winner.trade.bus.shengangtong;

import android.app.Activity;

import com.wellebex.winner.tools.BusinessFactory;
import com.wellebex.winner.trade.main.TradeMainBusiness;
import com.wellebex.winner.trade.query.TradeQueryListPage;
import com.wellebex.winner.views.tab.TabPage;
import com.wellebex.winner.views.tab.TabViewPagerController;

import java.util.ArrayList;
import java.util.List;

/**
 * 深港通买卖主页面
 */
public class SHTradeStockMain implements TradeMainBusiness {

	@Override
	public List<TabPage> getTabPages(Activity activity, TabViewPagerController controller) {
		List<TabPage> tabPages = new ArrayList<TabPage>();
		
		SHStockBuyPage buy= new SHStockBuyPage(activity, controller);
		// Only the buy and sell pages get a keyboard, since they are the two with order entry.
		buy.createKeyBoard(activity);
		tabPages.add(buy);//买入
		
		SHStockSellPage sell = new SHStockSellPage(activity, controller);
		sell.createKeyBoard(activity);
		tabPages.add(sell);//卖出
		
		tabPages.add(new SHTradeWithdrawPage(activity, controller));//撤单
		tabPages.add(new SHHoldPage(activity, controller));//持仓
		
		// The last two tabs are generic query list pages set up from business lists looked up by
		// key.
		TradeQueryListPage query = new TradeQueryListPage(activity);
		query.setBusiness(BusinessFactory.getQueryList("general_shengangtong_query"));
		query.setTabViewPagerController(controller);
		tabPages.add(query);
		TradeQueryListPage more = new TradeQueryListPage(activity);
		more.setBusiness(BusinessFactory.getQueryList("general_shengangtong_trade"));
		more.setTabViewPagerController(controller);
		tabPages.add(more);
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
	public String getTitle() {
		
		// No title is supplied for this screen.
		return null;
	}

	@Override
	public int getTabIndexByActivityId(String id) {
		// An unknown id falls back to 0, the buy tab; a null id throws NullPointerException at
		// id.equals.
		int result = 0;
		if (id.equals("1-21-4-1")) {
			result = 0;
		} else if (id.equals("1-21-4-2")) {
			result = 1;
		} else if (id.equals("1-21-4-5")) {
			result = 2;
		} else if (id.equals("1-21-4-6")) {
			result = 3;
		} else if (id.equals("general_stock_query")) {
			// Indices 4 and 5 are the query and more tabs added last in getTabPages.
			result = 4;
		} else if (id.equals("general_stock_other")) {
			result = 5;
		}
		return result;
	}
}
