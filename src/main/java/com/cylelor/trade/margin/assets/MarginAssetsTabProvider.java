/*
 * Provides the tabs of the margin assets screen: three fixed titles, plus pages built in the same
 * order (AssetsView, FzAssetDetailsPage, FzLiabilitiesPage). createTabs builds the pages only when
 * the trade config reports margin trading as enabled. Otherwise it returns an empty list, while
 * getTitles still returns three titles.
 */
package com.cylelor.trade.margin.assets;

import android.app.Activity;

import com.cylelor.trade.margin.assets.detail.AssetsView;
import com.cylelor.trade.margin.assets.fzassets.FzAssetDetailsPage;
import com.cylelor.trade.margin.assets.fzliabilities.FzLiabilitiesPage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.trade.tab.TabProvider;
import com.wellebex.winner.views.tab.BaseTabPage;
import com.wellebex.winner.views.tab.TabPageController;

import java.util.ArrayList;
import java.util.List;

public class MarginAssetsTabProvider implements TabProvider{

	@Override
	public List<String> getTitles() {
		List<String> titles = new ArrayList<String>();
		titles.add("账户明细");
		titles.add("资产明细");
		titles.add("负债明细");
		return titles;
	}

	@Override
	public int indexOf(String title) {
		// Returns 0 whatever title is passed.
		return 0;
	}

	@Override
	public List<BaseTabPage> createTabs(Activity activity,
			TabPageController controller) {
		List<BaseTabPage> pageList = new ArrayList<BaseTabPage>();
		// Page order must match the order in getTitles, since both lists are built by position.
		if(WinnerApplication.getInstance().getTradeConfigManager().isMarginTradeEnabled()){
			pageList.add(new AssetsView(activity, controller));
			pageList.add(new FzAssetDetailsPage(activity, controller));
			pageList.add(new FzLiabilitiesPage(activity, controller));
		}
		return pageList;
	}

	@Override
	public String getDefaultTitle() {
		WinnerApplication.getInstance().getTradeConfigManager().isMarginTrade();
		// The default title is the same string as the first entry of getTitles.
		return "账户明细";
	}

}
