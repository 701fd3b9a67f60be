package com.wellebex.winner.application.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.base.callback.ViewFilter;
import com.wellebex.winner.util.StockColors;

import java.util.ArrayList;

/**
 * A horizontal strip of equal-width tab Buttons separated by 2-pixel divider images; each button's
 * tag is its index, and the end tabs use left and right edge backgrounds. setTabStyle must run
 * before setTabNames, because it builds the click listener that every button receives. A click
 * hands the tapped button to switchGuard, and only if the guard accepts is the old tab reset and
 * the new one highlighted. selectTab and commitSelection change the highlight directly, without
 * asking the guard.
 */
public class TabBar extends LinearLayout {
	View selectedView;
	View clickedView;
	ViewFilter switchGuard;
	ArrayList<Integer> enabledTabs = new ArrayList<Integer>();
	private int style = 0;

	public TabBar(Context context) {
		super(context);

	}

	private void resetTab(View view) {
		// Tags are the Integer indexes set in setTabNames; dividers have no tag, so only tab
		// buttons may be passed here.
		int index = (Integer) view.getTag();
		if (view instanceof Button) {
			((Button) view)
					.setTextColor(style == 0 ? StockColors.getColor(R.color.tab_normal_btn_color) : StockColors.getColor(R.color.product_store_text_black));
		}
		// The index picks the edge shape: 0 gets the left drawable, tabCount - 1 the right one,
		// and the rest the middle one. With a single tab, index 0 takes the left one.
		if (index == 0) {
			view.setBackgroundResource(R.drawable.quote_functionbar_tab_l);
		} else if (index == tabCount - 1) {
			view.setBackgroundResource(R.drawable.quote_functionbar_tab_r);
		} else {
			view.setBackgroundResource(R.drawable.quote_functionbar_tab_c);
		}
	}
	
	public void commitSelection()
	{
		// Applies the last clicked tab when it differs from the selected one, for example after
		// switchGuard refused that click.
		if(selectedView!=clickedView)
		{
			resetTab(selectedView);
			selectedView = clickedView;
			highlightTab(selectedView);
		}
	}
	
	public void setTabStyle(int style) {
		this.style = style;
		setOrientation(HORIZONTAL);
		setBackgroundColor(style == 0 ? StockColors.getColor(R.color.quote_title_bg_color) : StockColors.getColor(R.color.product_page_bg));
		// Full width, and title_height plus 10 pixels tall.
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.title_height) + 10));
		((LinearLayout.LayoutParams) getLayoutParams()).setMargins(0, 0, 0, 0);

		clickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The click is recorded even if the guard refuses it, so commitSelection can apply
				// it later. Re-clicking the selected tab passes through only when its index is in
				// enabledTabs.
				clickedView = v;
				// 已选中的标签只有在允许重复点击时才再次处理
				if(v!=selectedView || enabledTabs.contains((Integer)v.getTag()))
				{
					
					if (switchGuard.accept(v)) {
						resetTab(selectedView);
						selectedView = v;
						highlightTab(selectedView);
					}
				}
			}
		};

	}

	OnClickListener clickListener;

	protected void highlightTab(View selectedView) {
		int index = (Integer) selectedView.getTag();
		if (selectedView instanceof Button) {
			((Button) selectedView).setTextColor(StockColors.getColor(R.color.pressed_btn_color));
		}
		if (index == 0) {
			selectedView.setBackgroundResource(R.drawable.quote_functionbar_tab_l_highlighted);
		} else if (index == tabCount - 1) {
			selectedView.setBackgroundResource(R.drawable.quote_functionbar_tab_r_highlighted);
		} else {
			selectedView.setBackgroundResource(R.drawable.quote_functionbar_tab_c_highlighted);
		}
	}

	private int tabCount;

	public void setTabNames(String names[], ViewFilter switchGuard) {
		this.switchGuard = switchGuard;

		// All buttons share one params object with width 0 and weight 1, so they split the bar's
		// width equally.
		LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		layoutParams.weight = 1;
		layoutParams.setMargins(0, 0, 0, 0);
		// resetTab and highlightTab use this value to tell which tab is the last, right-edge one.
		tabCount = names.length;
		int count = 0;

		for (String name : names) {
			Button button = new Button(getContext());
			button.setPadding(0, 0, 0, 0);
			button.setSingleLine(true);
			button.setEllipsize(TextUtils.TruncateAt.MIDDLE);
			button.setTextColor(style == 0 ? getResources().getColor(R.color.tab_normal_btn_color) : getResources()
					.getColor(R.color.product_store_text_black));
			button.setText(name);
			button.setBackgroundResource(R.drawable.transparent);
			// The dimension is already in pixels and is applied in pixel units, so it is not
			// scaled a second time.
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_small));
			// The first tab starts out selected and highlighted.
			if (count == 0) {
				selectedView = button;
				button.setBackgroundResource(R.drawable.quote_functionbar_tab_l_highlighted);
				button.setTextColor(StockColors.getColor(R.color.pressed_btn_color));
			} else if (count == names.length - 1) {
				button.setBackgroundResource(R.drawable.quote_functionbar_tab_r);
			} else {
				button.setBackgroundResource(R.drawable.quote_functionbar_tab_c);
			}
			// count++ tags this button with its index before incrementing.
			button.setTag(count++);
			button.setOnClickListener(clickListener);
			button.setLayoutParams(layoutParams);
			addView(button);

		}

	}
	public void setTabNamesWithEnabled(String names[], ViewFilter switchGuard,ArrayList<Integer> enabledTabs) {
			// The list is stored as given and is consulted on every click of the selected tab.
			this.enabledTabs = enabledTabs;
			setTabNames(names,switchGuard);
	}

	@Override
	public void addView(View child) {
		// 标签之间插入分隔线
		if (getChildCount() != 0) {
			ImageView divider = new ImageView(getContext());
			divider.setBackgroundResource(R.drawable.quote_functionbar_tab_line);
			addView(divider, 2, LayoutParams.MATCH_PARENT);
		}
		super.addView(child);

	}

	public void selectTab(int tabIndex) {
		resetTab(selectedView);
		// Depends on the divider layout, so tab 2 is child 4. No guard or listener runs.
		selectedView = getChildAt(tabIndex * 2);
		highlightTab(selectedView);
	}

}
