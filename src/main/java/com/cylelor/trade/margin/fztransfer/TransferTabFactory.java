/*
 * TabProvider for the collateral transfer screen: it supplies three titles, maps page keys to
 * indexes, and builds the transfer-in, transfer-out and cancel-order pages only while the user is
 * logged in.
 */
package com.cylelor.trade.margin.fztransfer;

import android.app.Activity;

import com.cylelor.trade.margin.entrust.CancelEntrustTab;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.trade.tab.TabProvider;
import com.wellebex.winner.views.tab.BaseTabPage;
import com.wellebex.winner.views.tab.TabPageController;

import java.util.ArrayList;
import java.util.List;

public class TransferTabFactory implements TabProvider {

	@Override
	public int indexOf(String tabKey) {
		// Starts at 0, so "1-21-9-4-1" and any unknown key both select the first page and -1 is
		// never returned; a null key makes the string switch throw NullPointerException.
		int index = 0;

		switch (tabKey) {
		case "1-21-9-4-2":
			index = 1;
			break;
		case "1-21-9-4-3":
			index = 2;
			break;
		case "1-21-9-4-1":
		default:
			break;
		}
		return index;
	}

	@Override
	public List<String> getTitles() {
		// Title order must match the page order built in createTabs, because the tab strip and the
		// pager use the same indexes.
		List<String> titles = new ArrayList<String>(3);
		titles.add("\u62c5\u4fdd\u54c1\u8f6c\u5165");
		titles.add("\u62c5\u4fdd\u54c1\u8f6c\u51fa");
		titles.add("\u5212\u8f6c\u64a4\u5355");
		return titles;
	}

	@Override
	public List<BaseTabPage> createTabs(Activity context, TabPageController pageController) {
		// The capacity of 2 is only an initial size; the list grows to hold three pages.
		List<BaseTabPage> pages = new ArrayList<BaseTabPage>(2);
		// When logged out the list is returned empty, and FzTransferActivity then leaves its
		// first-page field null.
		if(WinnerApplication.getInstance().getTradeConfigManager().isLoggedIn()){
			TransferInPanel p1 = new TransferInPanel(context, pageController);
			p1.attachActivity(context);
			pages.add(p1);

			TransferOutPanel p2 = new TransferOutPanel(context, pageController);
			p2.attachActivity(context);
			pages.add(p2);

			// Unlike the two transfer panels, this page is not attached to the activity.
			CancelEntrustTab p3= new CancelEntrustTab(context,pageController);
			pages.add(p3);
		}
		return pages;
	}

	@Override
	public String getDefaultTitle() {
		// Returns null, so no default title is provided.
		return null;
	}
}
