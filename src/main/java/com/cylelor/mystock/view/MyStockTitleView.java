/*
 * Builds a watchlist column header with a title, a sort-direction icon and a "more" arrow, all
 * inflated into the view itself. The constructor does not apply theme colours, so the owner calls
 * applyTheme afterwards.
 */
package com.cylelor.mystock.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;

public class MyStockTitleView extends LinearLayout {
	private View rootView;
	private TextView titleText;
	private ImageView sortIcon;
	private ImageView arrowIcon;
	private LayoutParams params;
	private View dividerView;

	public MyStockTitleView(Context context, LayoutParams layoutParams) {
		super(context);
		// inflate with a root attaches the layout to this view and returns that root, so rootView
		// is this view and the layout params below apply to the header itself.
		rootView = LayoutInflater.from(context).inflate(R.layout.my_stock_drag_item_title_layout, this);
		rootView.setLayoutParams(layoutParams);
		params = layoutParams;
		initViews();
	}

	public void applyTheme() {
		titleText.setTextColor(ResourceManager.getColorValue("stockDragItemTitleText"));
		arrowIcon.setImageResource(ResourceManager.getResourceId("stockDragItemTitleImg"));
		setBackgroundColor(ResourceManager.getColorValue("myStockFixedTitleLayoutBg"));
	}


	private void initViews() {
		//标题更多标识
		arrowIcon = (ImageView) rootView.findViewById(R.id.my_stock_more_item_arrow);
		//标题title
		titleText = (TextView) rootView.findViewById(R.id.my_stock_drag_item_title);
		//排序箭头
		sortIcon = (ImageView) rootView.findViewById(R.id.my_stock_sort);
		//分割线
		dividerView = rootView.findViewById(R.id.viewLine);
	}

	/**
	 * 控制更多标识是否显示
	 */
	public void setMoreImageViewShow(boolean show) {
		if (show) {
			arrowIcon.setVisibility(VISIBLE);
		} else {
			// INVISIBLE instead of GONE keeps the arrow's space, so the title does not shift when
			// it toggles.
			arrowIcon.setVisibility(INVISIBLE);
		}
	}

	/**
	 * Only the sign of order matters. Zero hides the icon but keeps its space, a negative value
	 * shows the down icon, and a positive value shows the up icon; for example, -1 shows
	 * sort-down.
	 */
	public void setSortImageView(int order) {
		if (order == 0) {
			sortIcon.setVisibility(INVISIBLE);
		} else {
			sortIcon.setVisibility(VISIBLE);
			if (order < 0) {
				sortIcon.setImageResource(R.drawable.my_stock_sort_down);
			} else {
				sortIcon.setImageResource(R.drawable.my_stock_sort_up);
			}
		}
	}

	/**
	 * 设置Title
	 */
	public void setTitle(String title) {
		// Forces 14 sp on every call, overriding any size set in the layout.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		titleText.setText(title);
	}
}
