/*
 * List page with a row of equal-width radio tabs above a list. onWellebexCreate sets the layout
 * and caches the tab group and list. Subclasses add tabs with addTab, each carrying a tag that
 * onTabClicked receives when the tab is checked. The adapter and item-click setters pass through
 * to the list, and checkTabs hides the tab row when there are fewer than two tabs.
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

public abstract class AbstractTradeTabListActivity extends AbstractTradePage {
	private RadioGroup mTabGroup;
	private ListView mListView;

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		// setContentView runs the inherited initBusiness before the two fields below are assigned,
		// so addTab and the list setters must not be relied on from initBusiness.
		setContentView(2130969403);
		mTabGroup = (RadioGroup) findViewById(2131689815);
		mListView = (ListView) findViewById(2131691261);
	}

	/**
	 * One params instance is shared by every tab: width 0 with weight 1 splits the row equally, so
	 * three tabs each take a third.
	 */
	private RadioGroup.LayoutParams params;
	protected final RadioButton addTab(String name, Object tag) {
		RadioButton button = new RadioButton(this);
		button.setButtonDrawable(android.R.color.transparent);
		button.setBackgroundResource(2130838848);
		button.setTextColor(getResources().getColorStateList(
				2131624573));
		button.setGravity(Gravity.CENTER);
		button.setText(name);
		button.setTag(tag);
		button.setOnCheckedChangeListener(checkedChangeListener);
		if (params == null) {
			params = new 
					RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT);
			params.weight = 1.0f;
		}
		mTabGroup.addView(button, params);
		return button;
	}

	/**
	 * tab选中时回调
	 */
	protected void onTabClicked(Object tag) {
	}

	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Only check events act, so one tab switch fires one callback. Tabs that are not
			// pressed get their default background back before the checked tab's tag is passed to
			// onTabClicked.
			if (isChecked) {
				final int count = mTabGroup.getChildCount();
				for (int i = 0; i < count; i++) {
					if (!mTabGroup.getChildAt(i).isPressed())
						mTabGroup.getChildAt(i).setBackgroundResource(
								2130838848);
				}
				onTabClicked(buttonView.getTag());
			}

		}
	};

	/**
	 * The null check covers calls made before onWellebexCreate.
	 */
	protected final void setAdapter(ListAdapter adapter) {
		// The null check covers calls made before onWellebexCreate.
		if (mListView != null) {
			mListView.setAdapter(adapter);
		}
	}

	protected final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		if (mListView != null) {
			mListView.setOnItemClickListener(listener);
		}
	}

	/**
	 * 隐藏tab
	 */
	protected final void hideTabs() {
		if (mTabGroup != null) {
			mTabGroup.setVisibility(View.GONE);
		}
	}

	/**
	 * 根据tab的个数选择是否隐藏tabs
	 */
	protected final void checkTabs() {
		if (mTabGroup != null) {
			// Zero or one tab hides the row; with two or more the visibility is left unchanged.
			if (mTabGroup.getChildCount() < 2) {
				mTabGroup.setVisibility(View.GONE);
			}
		}
	}
}
