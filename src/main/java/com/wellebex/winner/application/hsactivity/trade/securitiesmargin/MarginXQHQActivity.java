/*
 * Puts MarginXQHQPage into a one-page TabViewPager within the shared trade layout, creating the
 * page's soft keyboard for this activity first. Resume reselects page 0 without animation, and
 * pause stops the current page through the adapter ahead of the base pause.
 */
package com.wellebex.winner.application.hsactivity.trade.securitiesmargin;

import android.os.Bundle;
import android.view.View;

import com.cylelor.trade.tradeMargin.MarginXQHQPage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAbstractActivity;
import com.wellebex.winner.views.tab.TabPage;
import com.wellebex.winner.views.tab.TabPageAdapter;
import com.wellebex.winner.views.tab.TabViewPager;

import java.util.ArrayList;
import java.util.List;

public class MarginXQHQActivity extends TradeAbstractActivity  {

	TabViewPager viewPager;

	@Override
	public void onWellebexCreate(Bundle bundle) {

		setContentView(2130969359);
		super.onWellebexCreate(bundle);

		findViewById(2131690754).setVisibility(View.GONE);
		viewPager = (TabViewPager)findViewById(2131690755);
		
    	List<TabPage> pages = new ArrayList<TabPage>();
    	TabPage buyPage = new MarginXQHQPage(this, null);
    	buyPage.createKeyBoard(this);
    	pages.add(buyPage);
    	TabPageAdapter adapter = new TabPageAdapter(pages);
    	viewPager.setAdapter(adapter);
    
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		viewPager.setCurrentItem(0, false);
	}

	@Override
	protected void onPause() {
		int curr = viewPager.getCurrentItem();
		// Only a non-negative index reaches stop; with the single page that index is 0.
		if(curr>=0){
			TabPageAdapter adapter = (TabPageAdapter)viewPager.getAdapter();
			adapter.stop(curr);
		}
		super.onPause();
	}
}
