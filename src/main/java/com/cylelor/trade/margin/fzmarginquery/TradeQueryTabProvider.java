/*
 * Supplies the tab titles and pages for the margin query screen. getTitles and createTabs list the
 * pages in the same order: today entrust, today deal, history entrust, history deal. This is the
 * order the index extra from TradeQueryMenuView relies on.
 */
package com.cylelor.trade.margin.fzmarginquery;

import android.app.Activity;

import com.cylelor.trade.margin.fzmarginquery.fztodayentrust.FzTodayEntrustTab;
import com.cylelor.trade.margin.fzmarginquery.fztodaydeal.TodayDealTab;
import com.cylelor.trade.margin.fzmarginquery.fzhistoryentrust.HisEntrustTab;
import com.cylelor.trade.margin.fzmarginquery.fzhistorydeal.FzHisDealQueryWidget;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.trade.tab.TabProvider;
import com.wellebex.winner.views.tab.BaseTabPage;
import com.wellebex.winner.views.tab.TabPageController;

import java.util.ArrayList;
import java.util.List;

public class TradeQueryTabProvider implements TabProvider {

	@Override
	public int indexOf(String activityId) {
		// Every activity id maps to page 0, so onDataReceived in the host always targets the first
		// page.
		return 0;
	}

	@Override
	public List<String> getTitles() {
		List<String> titles = new ArrayList<String>();
		titles.add("当日委托");
		titles.add("当日成交");
		titles.add("历史委托");
		titles.add("历史成交");
		return titles;
	}

	@Override
	public List<BaseTabPage> createTabs(Activity context, TabPageController tabPageController) {
		List<BaseTabPage> tabs = new ArrayList<BaseTabPage>();
		// When margin trading is disabled, the returned list is empty, even though getTitles still
		// returns four titles.
		if(WinnerApplication.getInstance().getTradeConfigManager().isMarginTradeEnabled()){
			tabs.add(new FzTodayEntrustTab(context, tabPageController));
			tabs.add(new TodayDealTab(context, tabPageController));
			tabs.add(new HisEntrustTab(context, tabPageController));
			tabs.add(new FzHisDealQueryWidget(context, tabPageController));
		}
		return tabs;
	}

	@Override
	public String getDefaultTitle() {
		// No default title is supplied; the method returns null.
		return null;
	}

}
