/*
 * A bottom-menu item that inflates a layout holding a Button and a notice ImageView. Most view
 * setters are forwarded to the Button, so text, background, selection, drawables and clicks all
 * land on the inner button rather than the container. init runs in the constructor because every
 * setter dereferences the views it finds.
 */
package com.cylelor.homepage.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cylelor.app.xf.R;

public class HomePageBottomMenuItemView extends LinearLayout {

	private Context mContext;
	private Button menu;
	private ImageView noticeImageView;

	public HomePageBottomMenuItemView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	private void init() {
		// With a non-null root, inflate returns this container itself, so the weight-1
		// wrap-content params size the whole item within its parent row.
		View view = inflate(mContext, R.layout.home_page_menu_item, this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.weight = 1.0f;
		view.setLayoutParams(params);
		menu = (Button) view.findViewById(R.id.menu);
		noticeImageView = (ImageView) view.findViewById(R.id.img_message_top);
	}

	/**
	 * Overrides the View method, so the background lands on the button alone and the container
	 * keeps its own.
	 */
	public void setBackgroundResource(int background) {
		menu.setBackgroundResource(background);
	}

	public void setTextSize(int unit, float size) {
		menu.setTextSize(unit, size);
	}

	public void setOnClickListener(View.OnClickListener listener) {
		menu.setOnClickListener(listener);
	}

	/**
	 * Id and tag go to both this view and the button, so a click listener, which receives the
	 * button, sees the same id and tag as the item.
	 */
	public void setId(int id) {
		super.setId(id);
		menu.setId(id);
	}

	public void setTag(Object tag) {
		super.setTag(tag);
		menu.setTag(tag);
	}

	public void setText(CharSequence text) {
		menu.setText(text);
	}

	public void setText(int id) {
		menu.setText(id);
	}

	public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
		menu.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
	}

	/**
	 * Selection state is applied to the button only; the container's own selected state is not
	 * changed.
	 */
	public void setSelected(boolean selected) {
		menu.setSelected(selected);
	}

	/**
	 * GONE rather than INVISIBLE, so a hidden notice image takes no space in the layout.
	 */
	public void showNoticeImage(boolean showNoticeImage) {
		noticeImageView.setVisibility(showNoticeImage ? View.VISIBLE : View.GONE);
	}
}
