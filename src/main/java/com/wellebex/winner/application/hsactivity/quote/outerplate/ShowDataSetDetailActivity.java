/*
 * Shows the fields of one data packet as a detail page. initContent loads the detail layout and
 * hides the context menu bar. It fetches the packet through ActivityNavigator using the index
 * passed in the intent and keeps the optional title extra. When the intent carries a non-zero
 * function resource id, it builds a field-list adapter from the packet. getTitleText prefers the
 * title from the intent and otherwise uses the base title.
 */
package com.wellebex.winner.application.hsactivity.quote.outerplate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.account.PermissionList;
import com.wellebex.winner.application.hsactivity.base.activity.BaseActivity;
import com.wellebex.winner.application.hsactivity.other.ViewGroupAdapter;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.ViewFactory;

public class ShowDataSetDetailActivity extends BaseActivity {

	private ArmoPacket dataSet;
	private PermissionList detailView;
	private String titleText2;

	@Override
	public void initContent(Bundle savedState) {
		setContentView(com.cylelor.app.activitystack.R.layout.winner_detail_activity);

		LinearLayout ll = (LinearLayout) findViewById(com.cylelor.app.activitystack.R.id.context_menu_ll);
		// The null check lets a layout without this bar still open the page.
		if (ll != null)
			ll.setVisibility(View.GONE);
		
		Intent intent = getIntent();
		// A missing extra gives index 0.
		int dataSetIndex = intent.getIntExtra("dataset_index", 0);
		dataSet = ActivityNavigator.getCallbackAndNotify(dataSetIndex);
		// May be null when the caller passed no title; getTitleText then falls back to the base
		// title.
		titleText2 = intent.getStringExtra("activity_title_key");

		int functionResId = intent.getIntExtra("key_funcresid", 0);
		// without the function's field list there is nothing to show: the page closes
		if (functionResId == 0) {
			finish();
			return;
		}

		// Builds the rows from the fetched packet and makes them the page's adapter.
		ViewGroupAdapter view = ViewFactory.buildFieldList(getApplicationContext(), detailView, dataSet);
		setAdapter(view);

	}

	@Override
	public CharSequence getTitleText() {
		if (titleText2 == null)
			return super.getTitleText();
		else
			return titleText2;
	}

}
