/*
 * Builds a six-tab trading screen. indexOf maps a tab key to a position, getTitles gives the label
 * for each position, and createTabs builds the pages in that same order. The three methods have to
 * stay aligned, so adding, removing or reordering a tab means editing all three together.
 */
package com.wellebex.winner.trade.bus.entrust;

import android.app.Activity;

import com.wellebex.winner.trade.tab.TabProvider;
import com.wellebex.winner.trade.query.EntrustQueryView;
import com.wellebex.winner.util.TradeFactory;
import com.wellebex.winner.views.tab.BaseTabPage;
import com.wellebex.winner.views.tab.TabPageController;

import java.util.ArrayList;
import java.util.List;

public class EntrustTabProvider implements TabProvider {
    @Override
    public int indexOf(String s) {
        // A key not listed here falls back to index 0, the first tab, because the switch has no
        // default. A null key throws NullPointerException, since Java cannot switch on a null
        // String.
        int index = 0;
        switch (s) {
            case "1-21-4-1":
                index = 0;
                break;
            case "1-21-4-2":
                index = 1;
                break;
            case "1-21-4-5":
                index = 2;
                break;
            case "1-21-4-6":
                index = 3;
                break;
            case "general_stock_query":
                index = 4;
                break;
            case "general_stock_other":
                index = 5;
                break;
        }
        return index;
    }

    @Override
    public String getDefaultTitle() {
        // No default title is supplied; the caller must cope with null.
        return null;
    }

    @Override
    public List<String> getTitles() {
        // The list order must match the pages in createTabs and the numbers in indexOf; for
        // example, "1-21-4-5" maps to 2, which is "撤单" and the HkAssetPage.
        List<String> strings = new ArrayList<>();
        strings.add("买入");
        strings.add("卖出");
        strings.add("撤单");
        strings.add("持仓");
        strings.add("查询");
        strings.add("更多");
        return strings;
    }

    @Override
    public List<BaseTabPage> createTabs(Activity activity, TabPageController controller) {
        List<BaseTabPage> tabPages = new ArrayList<>();
        // Only the buy and sell pages get attachActivity; the other four are only constructed.
        ShBuyPage buyPage = new ShBuyPage(activity, controller);
        buyPage.attachActivity(activity);
        tabPages.add(buyPage);
        ShSellPage sellPage = new ShSellPage(activity, controller);
        sellPage.attachActivity(activity);
        tabPages.add(sellPage);
        // The "撤单" tab is a cancelable query page whose provider is action "1-21-58-3".
        HkAssetPage cancelPage = new HkAssetPage(activity, controller);
        tabPages.add(cancelPage);
        HkHoldPage holdPage = new HkHoldPage(activity, controller);
        tabPages.add(holdPage);
        EntrustQueryView queryView = new EntrustQueryView(activity);
        // The two query views differ only in the request key given to TradeFactory; each one also
        // needs the controller to take part in tab paging.
        queryView.setBusiness(TradeFactory.createTradeRequest("general_shengangtong_query"));
        queryView.setTabViewPagerController(controller);
        tabPages.add(queryView);
        EntrustQueryView other = new EntrustQueryView(activity);
        other.setBusiness(TradeFactory.createTradeRequest("general_shengangtong_trade"));
        other.setTabViewPagerController(controller);
        tabPages.add(other);
        return tabPages;
    }
}
