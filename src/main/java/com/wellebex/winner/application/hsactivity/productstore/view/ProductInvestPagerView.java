/*
 * Builds a two-page titled pager: page 0 is an InvestListView and page 1 is a
 * ProductMultiFinanView. createListViews makes both pages in that order and refreshes the list at
 * once. pageChanged then refreshes whichever page id was selected, so each page is reloaded every
 * time it is shown.
 */
package com.wellebex.winner.application.hsactivity.productstore.view;

import android.content.Context;
import android.view.View;

import com.wellebex.winner.application.widget.TitleViewPage;

import java.util.ArrayList;
import java.util.List;

public class ProductInvestPagerView extends TitleViewPage {

	InvestListView investList;
	ProductMultiFinanView infoView;

	public ProductInvestPagerView(Context context) {
		super(context);
	}

	@Override
	protected List<View> createListViews() {
		List<View> pages = new ArrayList<View>();

		investList = new InvestListView(getContext());
		// Refreshed here so the first page has data before any page change occurs.
		investList.refresh();

		infoView = new ProductMultiFinanView(getContext());

		pages.add(investList);
		pages.add(infoView);
		return pages;
	}

	@Override
	protected void pageChanged(int selected, int selectedPageId) {
		// Page ids follow the order the views were added in createListViews. Any id other than 0
		// or 1 does nothing.
		if(selectedPageId==0){
			investList.refresh();
		}else if(selectedPageId==1){
			infoView.refreshLists();
		}
	}
}
