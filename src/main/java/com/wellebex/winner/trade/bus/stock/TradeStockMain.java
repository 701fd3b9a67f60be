/*
 * Builds the tab pages for ordinary trading and maps activity IDs to tab indexes. Pages are built
 * only when logged in; otherwise the page list is empty while getTabNames still returns six names.
 * A trade type value of 1 selects the stock buy and sell pages and the tabbed holdings page. The
 * buy and sell pages come in a new or older variant, picked by isTradeNewVersionOn. Any other
 * value selects margin buy and sell pages, each with its own keyboard, and TradeStockHoldPage. The
 * page order matches both the name list and getTabIndexByActivityId.
 */
package com.wellebex.winner.trade.bus.stock;

import android.app.Activity;

import com.cylelor.trade.stock.TradeStockBusinessBuyPage;
import com.cylelor.trade.stock.TradeStockBusinessSellPage;
import com.cylelor.trade.stock.TradeStockHoldTabPage;
import com.cylelor.trade.tradeMargin.TradeMarginBusinessBuyPage;
import com.cylelor.trade.tradeMargin.TradeMarginBusinessSellPage;
import com.cylelor.trade.tradeTHS.TradeTHSBusinessBuyPage;
import com.cylelor.trade.tradeTHS.TradeTHSBusinessSellPage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.tools.BusinessFactory;
import com.wellebex.winner.trade.main.TradeMainBusiness;
import com.wellebex.winner.trade.query.TradeQueryListPage;
import com.wellebex.winner.trade.query.withdraw.TradeWithdrawPage;
import com.wellebex.winner.views.tab.TabPage;
import com.wellebex.winner.views.tab.TabViewPagerController;

import java.util.ArrayList;
import java.util.List;

/**
 * 沪深股票交易主业务
 */
public class TradeStockMain implements TradeMainBusiness {
    @Override
    public List<TabPage> getTabPages(Activity activity, TabViewPagerController controller) {
        List<TabPage> tabPageList = new ArrayList<TabPage>();


        if (WinnerApplication.getInstance().getTradeConfig().isLogin()) {

            boolean isNew = ((WinnerApplication) activity.getApplication()).isTradeNewVersionOn();

            if (1 == WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getTradeType().getTypeValue()) {
                if (isNew) {
                    TradeStockBusinessBuyPage tsbb = new TradeStockBusinessBuyPage(activity, controller);

                    tabPageList.add(tsbb);

                    TradeStockBusinessSellPage sp = new TradeStockBusinessSellPage(activity, controller);
                    tabPageList.add(sp);
                } else {
                    TradeTHSBusinessBuyPage tsbb = new TradeTHSBusinessBuyPage(activity, controller);
                    tabPageList.add(tsbb);

                    TradeTHSBusinessSellPage sp = new TradeTHSBusinessSellPage(activity, controller);
                    tabPageList.add(sp);
                }
            }else{
                TradeMarginBusinessBuyPage tmbb = new TradeMarginBusinessBuyPage(activity, controller);
                // The keyboard is created with the activity before the page is added, and only
                // margin pages get one here.
                tmbb.createKeyBoard(activity);
                tabPageList.add(tmbb);

                TradeMarginBusinessSellPage tmbsp = new TradeMarginBusinessSellPage(activity, controller);
                tmbsp.createKeyBoard(activity);
                tabPageList.add(tmbsp);
            }


            // 撤单页面
            TradeWithdrawPage withdrawPage = new TradeWithdrawPage(activity, controller);
            tabPageList.add(withdrawPage);

            // 持仓页面
            if (1 == WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getTradeType().getTypeValue()) {
                TradeStockHoldTabPage stockPage = new TradeStockHoldTabPage(activity, controller);
                tabPageList.add(stockPage);
            } else {
                TradeStockHoldPage stockPage = new TradeStockHoldPage(activity, controller);
                tabPageList.add(stockPage);
            }

            // The query business key also serves as the activity ID that getTabIndexByActivityId
            // maps to index 4. The same holds for "general_stock_other" and index 5.
            TradeQueryListPage queryPage = new TradeQueryListPage(activity);
            queryPage.setBusiness(BusinessFactory.getQueryList("general_stock_query"));
            queryPage.setTabViewPagerController(controller);
            tabPageList.add(queryPage);

            TradeQueryListPage moreTabPage = new TradeQueryListPage(activity);
            moreTabPage.setBusiness(BusinessFactory.getQueryList("general_stock_other"));
            moreTabPage.setTabViewPagerController(controller);
            tabPageList.add(moreTabPage);

        }
        return tabPageList;
    }

    @Override
    public List<String> getTabNames() {
        List<String> tabNameList = new ArrayList<String>();

        tabNameList.add("买入");
        tabNameList.add("卖出");
        tabNameList.add("撤单");
        tabNameList.add("持仓");
        tabNameList.add("查询");
        tabNameList.add("更多");



        return tabNameList;
    }

    @Override
    public int getTabIndexByActivityId(String activityId) {
        // An unrecognised ID falls back to tab 0, the buy page. A null ID throws
        // NullPointerException at the first equals call.
        int returnInteger = 0;

        if (activityId.equals("1-21-4-1")) {
            returnInteger = 0;
        } else if (activityId.equals("1-21-4-2")) {
            returnInteger = 1;
        } else if (activityId.equals("1-21-4-5")) {
            returnInteger = 2;
        } else if (activityId.equals("1-21-4-6")) {
            returnInteger = 3;
        } else if (activityId.equals("general_stock_query")) {
            returnInteger = 4;
        } else if (activityId.equals("general_stock_other")) {
            returnInteger = 5;
        }
        return returnInteger;
    }

    @Override
    public String getTitle() {
        WinnerApplication.getInstance().getTradeConfig().getCurrentSession();
        return "普通交易";
    }

}
