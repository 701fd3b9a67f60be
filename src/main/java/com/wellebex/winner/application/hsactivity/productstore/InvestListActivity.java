/*
 * Shows the investment product list. It inflates invest_list_activity, takes the InvestListView
 * inside it and calls refresh once during content setup. The title comes from the invest_product
 * string and the search button is hidden.
 */
package com.wellebex.winner.application.hsactivity.productstore;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.base.activity.WinnerBaseActivity;
import com.wellebex.winner.application.hsactivity.productstore.view.InvestListView;

public class InvestListActivity extends WinnerBaseActivity {
    private InvestListView investListView;
    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.invest_list_activity);
        
        investListView = (InvestListView)findViewById(R.id.investlistview);
        investListView.refresh();

	}

	@Override
	public CharSequence getTitleText() {
		return getResources().getString(R.string.invest_product);
	}

	@Override
	public boolean isSearchButtonVisible() {
		return false;
	}

}
