/*
 * Shows a row of equal-width buttons in a popup directly below an anchor view. The constructor
 * sizes the popup from dimension resources and makes it focusable and closable by outside touches.
 * setMenu adds one button per name. Each click reports the button's index to the listener and
 * closes the popup.
 */
package com.wellebex.winner.application.hsactivity.base.items;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class MyMenu extends PopupWindow {
	private Context mContext;
	private LinearLayout contentLayout;
	private int menuHeight;
	private int screenHeight;
	private OnMyMenuClickListener onMyMenuClickListener;

	public MyMenu(Context context) {
		super(context);
		mContext = context;
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(mContext.getResources().getDrawable(
				2130837683));
		contentLayout = new LinearLayout(mContext);
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		screenHeight = wm.getDefaultDisplay().getHeight();
		menuHeight = mContext.getResources().getDimensionPixelSize(
				2131230877);
		setWidth(mContext.getResources().getDimensionPixelSize(2131230878));
		setHeight(menuHeight);

	}

	public interface OnMyMenuClickListener {
		public void onItemClick(int position);
	}

	/**
	 * contentLayout is never cleared, so a second call appends more buttons whose indices start
	 * again at 0; build each menu once.
	 */
	public void setMenu(String[] names, OnMyMenuClickListener onMyMenuClickListener) {
		this.onMyMenuClickListener = onMyMenuClickListener;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		for (int i = 0; i < names.length; i++) {
			Button btn = (Button) inflater.inflate(2130969081, null);
			// Width 0 with weight 1 splits the row evenly, so with four names each button gets a
			// quarter.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1);			
			btn.setLayoutParams(params);
			btn.setText(names[i]);
			// The tag carries the index that the click listener casts back and hands on.
			btn.setTag(i);
			btn.setGravity(Gravity.CENTER);
			btn.setOnClickListener(onClickListener);
			contentLayout.addView(btn);
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		contentLayout.setLayoutParams(params);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		setContentView(contentLayout);
	}

	public void show(View parent) {
		int location[] = new int[2];
		parent.getLocationOnScreen(location);
		// Gravity.TOP with the parent's screen x and its bottom edge as y places the popup just
		// under the parent.
		showAtLocation(parent,Gravity.TOP,location[0],location[1]+parent.getHeight());

	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (onMyMenuClickListener != null) {
				onMyMenuClickListener.onItemClick((Integer) view.getTag());
			}
			dismiss();
		}
	};

}
