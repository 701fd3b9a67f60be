/*
 * Supplies the margin-trading tab titles, pages and name-to-position mapping, switching on
 * tabType. Type 0 gives five tabs (buy, sell, cancel, holdings and query), while types 1 and 2
 * each give three (an order page, cancel and query). For each type, getTitles and createTabs list
 * their entries in the same order, so titles and pages match by position. createTabs returns an
 * empty list when the trade session is not logged in, and any type other than 0 to 2 gets empty
 * lists from both methods.
 */
package com.cylelor.trade.margin.fzdbp;

import android.app.Activity;

import com.cylelor.trade.margin.assetdetail.AssetDetailPage;
import com.cylelor.trade.margin.assetdetail.MarginOrderPage;
import com.cylelor.trade.margin.assetdetail.MarginSellPage;
import com.cylelor.trade.margin.buy.MarginBuyPage;
import com.cylelor.trade.margin.entrust.EntrustCancelPage;
import com.cylelor.trade.margin.financing.FinancingOrderPage;
import com.cylelor.trade.margin.fzmarginquery.TradeQueryMenuView;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.trade.tab.TabProvider;
import com.wellebex.winner.views.tab.BaseTabPage;
import com.wellebex.winner.views.tab.TabPageController;

import java.util.ArrayList;
import java.util.List;

public class MarginTabFactory implements TabProvider {
	
	/**
	 * Only 0, 1 and 2 select a tab set; any other value produces no titles and no pages.
	 */
	private int tabType;
	
	public MarginTabFactory(int tabType){
		this.tabType = tabType;
	}

    @Override
    public int indexOf(String tabName) {
        int index = 0;
        if (tabName.equals("1-21-4-1")) {
            index = 0;
        } else if (tabName.equals("1-21-4-2")) {
            index = 1;
        } else if (tabName.equals("1-21-4-5")) {
            index = 2;
        } else if (tabName.equals("1-21-4-6")) {
            index = 3;
        } else if (tabName.equals("general_stock_query")) {
        	if(tabType == 0){
        		index = 4;
        	}else{
        		index = 2;
        	}
        }
        return index;
    }

	  @Override
    public List<String> getTitles() {
        List<String> list = new ArrayList<String>();
        if(tabType == 0){  //担保品
	        list.add("买入");
	        list.add("卖出");
	        list.add("撤单");
	        list.add("持仓");
	        list.add("查询");
        }else if(tabType == 1){  //融资
        	list.add("融资买入");
        	list.add("撤单");
	        list.add("查询");
        }else if(tabType == 2){  //融券
        	list.add("融券卖出");
        	list.add("撤单");
	        list.add("查询");
        }
        return list;
    }

    @Override
    public List<BaseTabPage> createTabs(Activity activity, TabPageController controller) {
        List<BaseTabPage> list = new ArrayList<BaseTabPage>();
        // Without a login no pages are created, although getTitles still returns titles for the
        // type.
        if (WinnerApplication.getInstance().getTradeConfigManager().isLoggedIn()) {
            if(tabType == 0){  //担保品
		        MarginOrderPage page = new MarginOrderPage(activity, controller);
		        // The buy, sell and order pages get the activity through attachActivity as well as
		        // their constructor.
		        page.attachActivity(activity);
		        list.add(page);
	
		        MarginSellPage sellPage = new MarginSellPage(activity, controller);
		        sellPage.attachActivity(activity);
		        list.add(sellPage);
	
		        EntrustCancelPage entrustTab = new EntrustCancelPage(activity, controller);
		        // Each cancel page is given the tabType through setWithDrawTag.
		        entrustTab.setWithDrawTag(tabType);
		        list.add(entrustTab);
	
		        int market = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getClientRight().getSortColumn();
		        if (1 == market) {
		            list.add(new AssetDetailPage(activity, controller));
		        } else {
		            list.add(new AssetDetailPage(activity, controller));
		        }
		
		        // The query menu gets the controller through both its constructor and
		        // setTabViewPagerController, and takes tabType as its state.
		        TradeQueryMenuView tradeQueryMenuView = new TradeQueryMenuView(activity, controller);
		        tradeQueryMenuView.setTabViewPagerController(controller);
		        tradeQueryMenuView.setState(tabType);
		        list.add(tradeQueryMenuView);
            }else if(tabType == 1){ // 融资
            	
            	FinancingOrderPage page = new FinancingOrderPage(activity, controller);
		        page.attachActivity(activity);
		        list.add(page);
            	
            	EntrustCancelPage entrustTab = new EntrustCancelPage(activity, controller);
		        entrustTab.setWithDrawTag(tabType);
            	list.add(entrustTab);
            	
            	TradeQueryMenuView tradeQueryMenuView = new TradeQueryMenuView(activity, controller);
		        tradeQueryMenuView.setTabViewPagerController(controller);
		        tradeQueryMenuView.setState(tabType);
		        list.add(tradeQueryMenuView);
            }else if(tabType == 2){ // 融券
            	MarginBuyPage page = new MarginBuyPage(activity, controller);
		        page.attachActivity(activity);
		        list.add(page);
		        
		        EntrustCancelPage entrustTab = new EntrustCancelPage(activity, controller);
		        entrustTab.setWithDrawTag(tabType);
            	list.add(entrustTab);
            	
            	TradeQueryMenuView tradeQueryMenuView = new TradeQueryMenuView(activity, controller);
		        tradeQueryMenuView.setTabViewPagerController(controller);
		        tradeQueryMenuView.setState(tabType);
		        list.add(tradeQueryMenuView);
            }
        }
        return list;
    }

	@Override
	public String getDefaultTitle() {
		WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession();
		return "普通交易";
	}

}
