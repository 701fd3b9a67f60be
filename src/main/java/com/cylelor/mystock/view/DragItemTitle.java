/*
 * Builds a header cell for the stock list from an inflated layout: a title, a "more" icon, a sort
 * arrow and a divider. Callers set the title, icon visibility and sort direction, and
 * `checkLightOrBlack` reapplies theme colours.
 */
package com.cylelor.mystock.view;

import com.cylelor.app.xf.R;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.trade.detail.model.ResourceManager;

public class DragItemTitle extends LinearLayout {
	private View contentView;
	private LinearLayout.LayoutParams params;
	private ImageView moreItemImageView;
	private ImageView sortImageView;
	private TextView titleView;
	private View viewLine;

	public DragItemTitle(Context context, LinearLayout.LayoutParams params) {
		super(context);
		// Because `this` is passed as the root, the layout is attached inside this view and
		// `inflate` returns `this`. The layout params set next therefore apply to the cell itself.
		this.contentView = LayoutInflater.from(context).inflate(R.layout.my_stock_fixed_title_item, this);
		this.contentView.setLayoutParams(params);
		this.params = params;
		init();
	}

	private void init() {
		moreItemImageView = (ImageView) contentView.findViewById(R.id.more_item_imageView);
		titleView = ((TextView) contentView.findViewById(R.id.title_textView));
		sortImageView = ((ImageView) contentView.findViewById(R.id.sort_imageView));
		viewLine = contentView.findViewById(R.id.linear_line);
	}

	public void setMoreImageViewShow(boolean imageViewShow) {
		if (imageViewShow) {
			moreItemImageView.setVisibility(View.VISIBLE);
			return;
		}
		// `INVISIBLE` rather than `GONE` keeps the icon's space, so the title does not shift.
		moreItemImageView.setVisibility(View.INVISIBLE);

	}

	public void setTitle(String title) {
		// The size is reset to 14 sp on each call.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		titleView.setText(title);
	}

	/**
	 * A value of 0 hides the arrow, a negative value shows the down image, and a positive value
	 * shows the up image. For example, -1 gives `pic_trumb_down`.
	 */
	public void setSortImageView(int sortOrder) {
		if (sortOrder == 0) {
			sortImageView.setVisibility(View.INVISIBLE);
		} else {
			sortImageView.setVisibility(View.VISIBLE);
			if (sortOrder < 0) {
				sortImageView.setImageResource(R.drawable.pic_trumb_down);
			} else {
				sortImageView.setImageResource(R.drawable.pic_trumb_up);
			}
		}

	}

	public void checkLightOrBlack() {
		titleView.setTextColor(ResourceManager.getColorValue("stockDragItemTitleText"));
		moreItemImageView.setImageResource(ResourceManager.getResourceId("stockDragItemTitleImg"));
		setBackgroundColor(ResourceManager.getColorValue("myStockFixedTitleLayoutBg"));
	}

}
