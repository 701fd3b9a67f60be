/*
 * Describes the six-tab general trading screen: the tab titles, a map from function code to tab
 * index, and the pages themselves. indexOf, getTitles and createTabs share one order: buy, sell,
 * cancel, holdings, query, more. A function code or title maps to a page only while that order
 * holds. createTabs chooses the buy, sell and holdings pages by the session's trade type and the
 * app's new-version flag. The last two tabs are entrust query views bound to the business keys
 * general_stock_query and general_stock_other.
 */
package com.wellebex.winner.trade.bus.entrust2;

import android.app.Activity;

import com.cylelor.trade.buystock.BuyEntrustView2;
import com.cylelor.trade.buystock.SellEntrustView2;
import com.cylelor.trade.stock.StockHoldView;
import com.cylelor.trade.stock.TradeBuyPage;
import com.cylelor.trade.stock.TradeSalePage;
import com.cylelor.trade.tradeTHS.BuyWarningPage;
import com.cylelor.trade.tradeTHS.SellEntrustPage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.trade.query.EntrustQueryView;
import com.wellebex.winner.trade.query.action.CancelableQueryPage;
import com.wellebex.winner.trade.tab.TabProvider;
import com.wellebex.winner.util.TradeFactory;
import com.wellebex.winner.views.tab.BaseTabPage;
import com.wellebex.winner.views.tab.TabPageController;

import java.util.ArrayList;
import java.util.List;

public class GeneralTradeTabs implements TabProvider{

	@Override
	public int indexOf(String function) {
		// Codes not listed, such as "1-21-4-3", fall through to 0, the buy tab, so this method
		// never returns -1.
		if(function.equals("1-21-4-1")) {
			return 0;
		}else if(function.equals("1-21-4-2")){
			return 1;
		}else if(function.equals("1-21-4-5")){
			return 2;
		}else if(function.equals("1-21-4-6")) {
			return 3;
		}else if(function.equals("general_stock_query")){
			return 4;
		}else if(function.equals("general_stock_other")) {
			return 5;
		}
		return 0;
	}

	@Override
	public List<String> getTitles() {
		List<String> data = new ArrayList<String>();
		data.add("买入");
		data.add("卖出");
		data.add("撤单");
		data.add("持仓");
		data.add("查询");
		data.add("更多");
		return data;
	}

	@Override
	public List<BaseTabPage> createTabs(Activity activity,TabPageController controller) {
		List<BaseTabPage> data = new ArrayList<BaseTabPage>();
		// With no login the page list is empty while getTitles still gives six titles.
		if (!WinnerApplication.getInstance().getTradeConfigManager().isLoggedIn()) {
			return data;
		}
		boolean isNewVersion = ((WinnerApplication)activity.getApplication()).isTradeNewVersionOn();
		// Trade type 1 uses the TradeBuyPage/TradeSalePage pair when the new-version flag is on,
		// and BuyWarningPage/SellEntrustPage when it is off. Every other type uses the entrust
		// views below, which also need attachActivity.
		if (1 == WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getAccountInfo().getTradeType()) {
			if (isNewVersion) {
				data.add(new TradeBuyPage(activity, controller));
				data.add(new TradeSalePage(activity,controller));
			}else {
				data.add(new BuyWarningPage(activity,controller));
				data.add(new SellEntrustPage(activity,controller));
			}
		}else {
			BuyEntrustView2 buyEntrust = new BuyEntrustView2(activity,controller);
			buyEntrust.attachActivity(activity);
			data.add(buyEntrust);
			SellEntrustView2 sellEntrust = new SellEntrustView2(activity,controller);
			sellEntrust.attachActivity(activity);
			data.add(sellEntrust);
		}
		data.add(new CancelableQueryPage(activity, controller));
		// Trade type is read again for the holdings tab: type 1 gets StockHoldView and every other
		// type gets HoldMoneyTabPage.
		if (1 == WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getAccountInfo().getTradeType()) {
			data.add(new StockHoldView(activity, controller));
		}else {
			data.add(new HoldMoneyTabPage(activity,controller));
		}
		EntrustQueryView query = new EntrustQueryView(activity);
		query.setBusiness(TradeFactory.createTradeRequest("general_stock_query"));
		query.setTabViewPagerController(controller);
		query.setHasMacsStatusView(true);//显示当前状态视图
		data.add(query);
		// The "more" tab is built like the query tab but without the status view.
		EntrustQueryView buinessView = new EntrustQueryView(activity);
		buinessView.setBusiness(TradeFactory.createTradeRequest("general_stock_other"));
		buinessView.setTabViewPagerController(controller);
		data.add(buinessView);
		
		return data;
	}
	
	@Override
	public String getDefaultTitle() {
		WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession();
		// Returns the fixed title 普通交易 whatever the session holds.
		return "普通交易";
	}

}
