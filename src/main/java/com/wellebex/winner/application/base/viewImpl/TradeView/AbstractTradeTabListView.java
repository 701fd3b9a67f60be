/*
 * Builds a trade page whose layout has a row of radio-button tabs above one list. bindListeners
 * inflates the layout and finds both views, so subclasses call addTab, setListAdapter and
 * setItemClickListener after it. When a tab is checked, the other tabs' backgrounds are reset and
 * its tag is reported through onTabChanged, which subclasses override.
 */
package com.wellebex.winner.application.base.viewImpl.TradeView;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.viewImpl.AbstractTradePageView;

public abstract class AbstractTradeTabListView extends AbstractTradePageView {

	private RadioGroup tabGroup;

	private RadioGroup.LayoutParams tabLayoutParams;

	private ListView listView;

	/**
	 * Only the checked event acts: every tab that is not currently pressed gets its default
	 * background back, and then the tag of the newly checked button is passed on.
	 */
	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				int count = tabGroup.getChildCount();
				for (int i = 0; i < count; i++) {
					if (!tabGroup.getChildAt(i).isPressed()) {
						tabGroup.getChildAt(i).setBackgroundResource(R.drawable.tabs_item_bg);
					}
				}
				onTabChanged(buttonView.getTag());
			}

		}
	};

	public AbstractTradeTabListView(Context context, String moduleNo, Bundle extras) {
		super(context, moduleNo, extras);
	}
	
	/**
	 * 添加一个标签页并返回对应的按钮
	 * @param label
	 * @param tag
	 */
	protected final RadioButton addTab(String label, Object tag) {
		RadioButton button = new RadioButton(context);
		// The transparent drawable hides the radio mark, so a tab shows only its background and
		// text.
		button.setButtonDrawable(android.R.color.transparent);
		button.setBackgroundResource(R.drawable.tabs_item_bg);
		button.setTextColor(context.getResources().getColorStateList(R.color.color_list_trade_main_tab));
		button.setGravity(Gravity.CENTER);
		button.setText(label);
		button.setTag(tag);
		button.setOnCheckedChangeListener(checkedChangeListener);

		// One layout params object is made on the first call and reused for each later tab; width
		// 0 with weight 1 makes the tabs share the row equally, so three tabs each take a third.
		if (tabLayoutParams == null) {
			tabLayoutParams = new RadioGroup.LayoutParams(0,
					RadioGroup.LayoutParams.WRAP_CONTENT);
			tabLayoutParams.weight = 1;
		}

		// tabGroup is only set in bindListeners, so this needs bindListeners to have run first.
		tabGroup.addView(button, tabLayoutParams);
		return button;
	}
	
	/**
	 * 加载带标签页的列表布局
	 */
	@Override
	protected void bindListeners() {
		// A root already set by a subclass is kept; otherwise the tab list layout becomes the root
		// before the parent's binding runs.
		if (rootView == null) {
			rootView = (ViewGroup)inflater.inflate(R.layout.winner_trade_tablist_activity, null);
		}
		super.bindListeners();
		
		this.tabGroup = ((RadioGroup)findChildView(R.id.trade_tabs));
		this.listView = ((ListView)findChildView(R.id.trade_list));
	}

	protected final void setItemClickListener(AdapterView.OnItemClickListener listener) {
		// Before bindListeners has found the list, both this method and setListAdapter do nothing.
		if (this.listView != null) {
			listView.setOnItemClickListener(listener);
		}
	}

	protected final void setListAdapter(ListAdapter adapter) {
		if (this.listView != null) {
			listView.setAdapter(adapter);
		}
	}

	protected void onTabChanged(Object tag) {

	}

	protected final void hideTabs() {
		if (this.tabGroup != null) {
			this.tabGroup.setVisibility(View.GONE);
		}

	}

}
