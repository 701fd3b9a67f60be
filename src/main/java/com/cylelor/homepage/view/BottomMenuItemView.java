/*
 * One entry of a bottom menu: a button from a layout plus a notice badge. Most view setters are
 * forwarded to the inner button, so callers can treat the item as that button. setNoticeVisible
 * shows or removes the badge on its own.
 */
package com.cylelor.homepage.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cylelor.app.activitystack.R;

public class BottomMenuItemView extends LinearLayout {

	private Context context;
	private ImageView noticeIcon;
	private Button menuButton;

	public BottomMenuItemView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	private void initViews() {
		// Inflating with this as the parent attaches the layout and returns this view. The weight
		// of 1 below therefore applies to the item itself, so items with equal weight share the
		// row evenly.
		View root = inflate(context, R.layout.bottom_menu_item_layout, this);

		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.weight = 1;
		root.setLayoutParams(lp);
		menuButton = (Button) root.findViewById(R.id.menu);
		noticeIcon = (ImageView) root.findViewById(R.id.icon_notice);
	}

	/**
	 * The id is copied to the button because clicks reach the button, so a listener that checks
	 * v.getId() sees the item's id.
	 */
	@Override
	public void setId(int id) {
		super.setId(id);
		menuButton.setId(id);
	}

	/**
	 * Only the button gets the listener, so taps count only when they land on it; the item's own
	 * click listener is not set.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		menuButton.setOnClickListener(l);
	}

	/**
	 * Only the button is marked selected; the item's own selected flag is left unchanged.
	 */
	@Override
	public void setSelected(boolean selected) {
		menuButton.setSelected(selected);
	}

	@Override
	public void setTag(Object tag) {
		super.setTag(tag);
		menuButton.setTag(tag);
	}

	public void setText(int resId) {
		menuButton.setText(resId);
	}

	public void setText(CharSequence text) {
		menuButton.setText(text);
	}

	public void setTextSize(int unit, float size) {
		menuButton.setTextSize(unit, size);
	}

	public void setDrawables(int left, int top, int right, int bottom) {
		menuButton.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
	}

	public void setNoticeVisible(boolean isVisible) {
		noticeIcon.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * The background goes to the button, not to the item's container.
	 */
	@Override
	public void setBackgroundResource(int resId) {
		menuButton.setBackgroundResource(resId);
	}
}
