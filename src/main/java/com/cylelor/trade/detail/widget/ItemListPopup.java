/*
 * Builds a pop-up list of text choices, one clickable row per string, with at most one row marked
 * selected through clicks. The constructor lays the rows out in a vertical LinearLayout and
 * measures it once, so getContentHeight is known before the window is shown. It then configures
 * the window. A row click updates selectedView first and then forwards the view to the listener
 * from setItemClickListener, so that listener sees the new choice through getSelectedValue.
 */
package com.cylelor.trade.detail.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.util.StringUtils2;

import java.util.List;

public class ItemListPopup extends PopupWindow {

	/**
	 * Final, so it is assigned in both constructor branches; populateItems reads it, so it must be
	 * set before the rows are built.
	 */
	private final Context context;
	private int contentHeight;
	private View selectedView;
	private View.OnClickListener itemClickListener;

	public ItemListPopup(Context context, List<String> items) {
		this(context, items, "");
	}

	public ItemListPopup(Context context, List<String> items,
			String defaultValue) {
		// With a null or empty list only the context is stored. No content view is set,
		// contentHeight stays 0 and getSelectedValue returns an empty string.
		if (items != null && items.size() > 0) {
			this.context = context;
			LinearLayout contentView = new LinearLayout(context);
			contentView.setOrientation(LinearLayout.VERTICAL);
			contentView.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			contentView.setBackgroundColor(ResourceManager
					.getColorValue("bg_colligate_more_pop_view"));

			// 添加待选项
			populateItems(contentView, items, defaultValue);

			// Measuring with no size limit gives the natural height. For three rows of item height
			// h, that is 3h plus two row gaps, since only rows after the first get a top margin.
			contentView.measure(View.MeasureSpec.UNSPECIFIED,
					View.MeasureSpec.UNSPECIFIED);
			contentHeight = contentView.getMeasuredHeight();

			setContentView(contentView);
			setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			setFocusable(true);
			// A background drawable together with outside-touchable lets a touch outside the
			// window dismiss it.
			setBackgroundDrawable(new ColorDrawable(0xffffffff));
			setOutsideTouchable(true);
			setAnimationStyle(android.R.style.Animation_Dialog);
			setTouchable(true);
			update();
		} else {
			this.context = context;
		}
	}

	private void populateItems(ViewGroup parent, List<String> items,
			String defaultValue) {
		// Used only as a template for width and height. Each row gets its own params because only
		// rows after the first carry a top margin.
		LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				context.getResources().getDimensionPixelSize(
						R.dimen.minute_popup_Item_height));
		int color = ResourceManager
				.getColorValue("text_color_colligate_more_pop_item");
		int leftPadding = context.getResources().getDimensionPixelSize(
				R.dimen.minute_popup_Item_left_padding);
		int rightPadding = context.getResources().getDimensionPixelOffset(
				R.dimen.minute_popup_Item_right_padding);
		for (int i = 0; i < items.size(); i++) {
			String itemValue = items.get(i);
			TextView itemView = new TextView(context);
			itemView.setBackground(ResourceManager
					.getDrawable("drawable_colligate_more_pop_item"));
			itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			itemView.setTextColor(color);
			// The shown text gets a fixed suffix while the tag keeps the raw value, so
			// getSelectedValue returns the item exactly as passed in.
			itemView.setText(itemValue + "钟");
			itemView.setTag(itemValue);
			itemView.setPadding(leftPadding, 0, rightPadding, 0);
			itemView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
					tvParams.width, tvParams.height);
			if (i > 0) {
				rowParams.topMargin = StringUtils2.dip2px(1.0F);
			}
			itemView.setLayoutParams(rowParams);
			itemView.setClickable(true);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clears the previous row before marking this one, so only the clicked row
					// stays selected; the listener runs last.
					if (selectedView != null) {
						selectedView.setSelected(false);
					}

					selectedView = v;
					selectedView.setSelected(true);

					if (itemClickListener != null) {
						itemClickListener.onClick(v);
					}
				}
			});

			// The one-argument constructor passes an empty string, so no row starts selected
			// unless an item is itself empty.
			if (itemValue.equals(defaultValue)) {
				selectedView = itemView;
				selectedView.setSelected(true);
			}

			parent.addView(itemView);
		}
	}

	public String getSelectedValue() {
		// Returns an empty string, never null, when nothing is selected.
		return selectedView != null ? selectedView.getTag().toString() : "";
	}

	public void setItemClickListener(View.OnClickListener listener) {
		this.itemClickListener = listener;
	}

	public int getContentHeight() {
		return contentHeight;
	}
}
