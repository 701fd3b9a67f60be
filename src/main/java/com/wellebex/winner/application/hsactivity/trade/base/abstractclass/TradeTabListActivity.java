/*
 * Trade screen that pairs a row of tabs with a list. initContent inflates the layout and finds
 * both views; subclasses then add tabs with addTab and supply the adapter and item listener.
 * Checking a tab resets the background of every tab that is not pressed and passes that tab's tag
 * to onTabSelected. addTab uses tabGroup without a null check, so it needs initContent to have run
 * first.
 */
package com.wellebex.winner.application.hsactivity.trade.base.abstractclass;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cylelor.app.activitystack.R;

public abstract class TradeTabListActivity extends AbstractTradeActivity {
	
	private RadioGroup tabGroup;
	private ListView listView;
	
	private RadioGroup.LayoutParams tabLayoutParams;
	
	private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Only the check event is acted on, so a tab being unchecked by the group does not
			// trigger onTabSelected.
			if(isChecked) {
				int count = tabGroup.getChildCount();
				for(int i = 0; i<count; i++) {
					if(!tabGroup.getChildAt(i).isPressed()) {
						tabGroup.getChildAt(i).setBackgroundResource(R.drawable.tabs_item_bg);
					} 
				}
				onTabSelected(buttonView.getTag());
			}
			
		}
	};

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.winner_trade_tablist_activity);
		tabGroup = (RadioGroup) findViewById(R.id.trade_tabs);
		listView = (ListView) findViewById(R.id.trade_list);
	}
	
	/**
	 * Both list setters do nothing when called before initContent has found the list.
	 */
	protected final void setListItemClickListener(AdapterView.OnItemClickListener listener) {
		if(listView != null) {
			listView.setOnItemClickListener(listener);
		}
	}
	
	protected final void setListAdapter(ListAdapter adapter) {
		if(listView != null) {
			listView.setAdapter(adapter);
		}
	}
	
	protected final RadioButton addTab(String title, Object tag) {
		RadioButton button = new RadioButton(this);
		// The transparent drawable hides the radio circle, so each tab shows only its background
		// and text.
		button.setButtonDrawable(android.R.color.transparent);
		button.setBackgroundResource(R.drawable.tabs_item_bg);
		button.setTextColor(getResources().getColorStateList(R.color.color_list_trade_main_tab));
		button.setGravity(Gravity.CENTER);
		button.setText(title);
		button.setTag(tag);
		button.setOnCheckedChangeListener(checkListener);
		
		// One shared params object with width 0 and weight 1 gives each tab an equal share of the
		// width; for example, with three tabs each one gets a third.
		if(tabLayoutParams == null) {
			tabLayoutParams = new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT);
			tabLayoutParams.weight = 1;
		}
		
		tabGroup.addView(button, tabLayoutParams);
		return button;
	}
	
	/**
	 * Receives the tag passed to addTab for the tab that was checked; the default does nothing.
	 */
	protected void onTabSelected(Object tag) {
		
	}
	
	protected final void hideTabs() {
		if(tabGroup != null) {
			tabGroup.setVisibility(View.GONE);
		}
	}
	
	// Hides the tab bar when there is at most one tab
	protected final void hideTabsIfSingle() {
		if(tabGroup != null) {
			// Counts every child of the group, so it is meant to run after all the tabs have been
			// added.
			if(tabGroup.getChildCount() < 2) {
				tabGroup.setVisibility(View.GONE);
			}
		}
	}

}
