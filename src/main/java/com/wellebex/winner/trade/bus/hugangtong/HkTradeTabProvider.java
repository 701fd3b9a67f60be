/*
 * Supplies the six tabs of the hugangtong trade screen: their titles, their pages and the mapping
 * from function id to tab position. indexOf, getTitles and createTabs share one order (buy, sell,
 * cancel, holdings, query, more), so a change to one has to be mirrored in the other two.
 */
package com.wellebex.winner.trade.bus.hugangtong;

import android.app.Activity;

import com.wellebex.winner.trade.query.EntrustQueryView;
import com.wellebex.winner.trade.tab.TabProvider;
import com.wellebex.winner.util.TradeFactory;
import com.wellebex.winner.views.tab.BaseTabPage;
import com.wellebex.winner.views.tab.TabPageController;

import java.util.ArrayList;
import java.util.List;

public class HkTradeTabProvider implements TabProvider {

    @Override
    public String getDefaultTitle() {
        return null;
    }

    @Override
    public int indexOf(String functionId) {
        // Unknown function ids map to 0, the buy tab, the same as "1-21-4-1". For example,
        // "1-21-4-6" gives 3, the holdings tab.
        int id = 0;
        if (functionId.equals("1-21-4-1")) {
            id = 0;
        } else if (functionId.equals("1-21-4-2")) {
            id = 1;
        } else if (functionId.equals("1-21-4-5")) {
            id = 2;
        } else if (functionId.equals("1-21-4-6")) {
            id = 3;
        } else if (functionId.equals("general_hugangtong_query")) {
            id = 4;
        } else if (functionId.equals("general_hugangtong_trade")) {
            id = 5;
        }
        return id;
    }

    @Override
    public List<String> getTitles() {
        List<String> titles = new ArrayList<String>();
        titles.add("买入");
        titles.add("卖出");
        titles.add("撤单");
        titles.add("持仓");
        titles.add("查询");
        titles.add("更多");
        return titles;
    }

    @Override
    public List<BaseTabPage> createTabs(Activity context,
                                        TabPageController controller) {
        List<BaseTabPage> tabs = new ArrayList<BaseTabPage>();
        HkBuyPage ke_buy = new HkBuyPage(context, controller);
        // Only the buy and sell pages get attachActivity; the cancel, holdings and query tabs are
        // added without it.
        ke_buy.attachActivity(context);
        tabs.add(ke_buy);
        HkSellPage ke_sell = new HkSellPage(context, controller);
        ke_sell.attachActivity(context);
        tabs.add(ke_sell);
        HkCancelPage ke_cancel = new HkCancelPage(context, controller);
        tabs.add(ke_cancel);
        HkHoldingsPage ke_holdings = new HkHoldingsPage(context, controller);

        tabs.add(ke_holdings);
        // The query and more tabs are both EntrustQueryView instances that differ only in the
        // TradeFactory key. Each key is the id that indexOf maps to position 4 or 5.
        EntrustQueryView query = new EntrustQueryView(context);
        query.setBusiness(TradeFactory
                .createTradeRequest("general_hugangtong_query"));
        query.setTabViewPagerController(controller);
        tabs.add(query);
        EntrustQueryView trade = new EntrustQueryView(context);
        trade.setBusiness(TradeFactory
                .createTradeRequest("general_hugangtong_trade"));
        trade.setTabViewPagerController(controller);
        tabs.add(trade);
        return tabs;
    }

}
