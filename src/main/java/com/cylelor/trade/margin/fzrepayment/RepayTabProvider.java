/*
 * Supplies the five-tab margin repayment screen: the titles, a mapping from function key to tab
 * index, and the tab pages. Pages are built only for margin-trading sessions. Otherwise createTabs
 * returns an empty list while getTitles still lists five titles.
 */
package com.cylelor.trade.margin.fzrepayment;

import android.app.Activity;

import com.cylelor.trade.margin.entrust.EntrustCancelPage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.trade.tab.TabProvider;
import com.wellebex.winner.views.tab.BaseTabPage;
import com.wellebex.winner.views.tab.TabPageController;

import java.util.ArrayList;
import java.util.List;

public class RepayTabProvider implements TabProvider {
    @Override
    public int indexOf(final String funcid) {
        switch (funcid) {
            case "1-21-9-3-3": {
                return 2;
            }
            case "1-21-9-3-2": {
                return 3;
            }
            case "1-21-9-2-3": {
                return 0;
            }
            case "1-21-9-2-2": {
                return 1;
            }
            default: {
                return 4;
            }
        }
    }

    @Override
    public List<String> getTitles() {
        final List<String> titles = new ArrayList<String>();
        titles.add("现金还款");
        titles.add("卖券还款");
        titles.add("现券还券");
        titles.add("买券还券");
        titles.add("撤单");
        return titles;
    }

    @Override
    public List<BaseTabPage> createTabs(final Activity activity, final TabPageController tabController) {
        final List<BaseTabPage> tabs = new ArrayList<BaseTabPage>();
        if (WinnerApplication.getInstance().getTradeConfigManager().isMarginTrade()) {
            tabs.add(new CashRepayView(activity, tabController));
            final CashRepayPanel cashRepayPanel = new CashRepayPanel(activity, tabController);
            cashRepayPanel.attachActivity(activity);
            tabs.add(cashRepayPanel);
            final BuyRepayPanel buyRepayPanel = new BuyRepayPanel(activity, tabController);
            buyRepayPanel.attachActivity(activity);
            tabs.add(buyRepayPanel);
            final SellRepayPanel sellRepayPanel = new SellRepayPanel(activity, tabController);
            sellRepayPanel.attachActivity(activity);
            tabs.add(sellRepayPanel);
            tabs.add(new EntrustCancelPage(activity, tabController));
        }
        return tabs;
    }

    @Override
    public String getDefaultTitle() {
        return null;
    }
}
