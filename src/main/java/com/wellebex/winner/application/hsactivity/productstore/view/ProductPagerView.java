/*
 * Three-page pager whose pages are, in order, a CalendarListView, an InvestListView and a
 * FinancingListView; each page reloads whenever it becomes the visible one.
 */
package com.wellebex.winner.application.hsactivity.productstore.view;

import android.content.Context;
import android.view.View;

import com.wellebex.winner.application.widget.TitleViewPage;

import java.util.ArrayList;
import java.util.List;

public class ProductPagerView extends TitleViewPage {

	CalendarListView bankFinanView;
	FinancingListView serviceView;
	InvestListView investListView;
	
	
	

	public ProductPagerView(Context context) {
		super(context);
	}

	@Override
	protected List<View> createListViews() {
		List<View> views = new ArrayList<View>();

		// Only the first page loads at creation; the others wait until pageChanged selects them.
		bankFinanView = new CalendarListView(getContext()) ;
		bankFinanView.refresh();
		
		investListView = new InvestListView(getContext());
		
		serviceView = new FinancingListView(getContext()) ;

		views.add(bankFinanView) ;
		views.add(investListView);
		views.add(serviceView) ;
		
		
		return views;
	}

	@Override
	protected void pageChanged(int fromPage, int toPage) {
		// toPage indexes the list built in createListViews, so any change to the order of the
		// views.add calls must be matched here.
		if(toPage == 0){
			bankFinanView.refresh() ;
		}else if (toPage == 1) {
			investListView.refresh();
		}else if(toPage == 2){
			serviceView.refresh();
		}
	}
	
}
