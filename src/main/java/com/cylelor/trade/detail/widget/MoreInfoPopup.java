/*
 * Shows a fixed-size pop-up menu inflated from a layout. It colors every child of the item
 * container and routes all their clicks to one caller-supplied listener. The caller can hide or
 * show two of the entries.
 */
package com.cylelor.trade.detail.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;

public class MoreInfoPopup extends PopupWindow {

	private View superpositionView;
	private View historyView;

	private View.OnClickListener userClickListener;

	public MoreInfoPopup(Context context, int width, int height) {

		View contentView = LayoutInflater.from(context).inflate(
				R.layout.landscape_more_info_popup_layout, null);
		contentView.setBackgroundColor(ResourceManager
				.getColorValue("landscape_more_info_popup_bg"));
		ViewGroup parentView = (ViewGroup) contentView
				.findViewById(R.id.more_info_item_layout);
		// Every child of the item container is cast to TextView, so that container must hold only
		// TextViews.
		for (int i = 0; i < parentView.getChildCount(); i++) {
			styleItem((TextView) parentView.getChildAt(i));
		}

		superpositionView = contentView.findViewById(R.id.superposition);
		historyView = contentView.findViewById(R.id.history);

		setContentView(contentView);
		setHeight(height);
		setWidth(width);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xffffff));
		setOutsideTouchable(true);
		setAnimationStyle(android.R.style.Animation_Dialog);
		setTouchable(true);
		update();
	}

	private void styleItem(TextView view) {
		if (view != null) {
			view.setTextColor(ResourceManager
					.getColorValue("landscape_more_info_item_text_color"));
			// innerClickListener is a field initializer, so it already exists when the constructor
			// runs. It reads userClickListener at click time, which lets setClickListener be
			// called after construction.
			view.setOnClickListener(innerClickListener);
		}
	}

	public void setClickListener(View.OnClickListener listener) {
		this.userClickListener = listener;
	}

	public void setSuperpositionVisible(boolean visible) {
		// GONE, rather than INVISIBLE, removes the entry from the layout so the remaining items
		// close up.
		superpositionView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setHistoryVisible(boolean visible) {
		historyView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private View.OnClickListener innerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (userClickListener != null) {
				userClickListener.onClick(v);
			}
		}
	};
}
