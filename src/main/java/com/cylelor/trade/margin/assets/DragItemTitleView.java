/*
 * A column header cell that inflates a title layout into itself, with a text title and an optional
 * arrow image. Callers pass the layout params at construction, then use setTitle and
 * setMoreImageViewShow.
 */
package com.cylelor.trade.margin.assets;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;

public class DragItemTitleView extends LinearLayout {

	private TextView titleText;
	private ImageView moreArrow;
	private View rootView;

	public DragItemTitleView(Context context, LayoutParams params) {
		super(context);
		// Inflating with this as the root attaches the layout and returns this view. rootView is
		// therefore this view, and the params below size it.
		rootView = LayoutInflater.from(context).inflate(R.layout.my_stock_drag_item_title_layout2,
				this);
		rootView.setLayoutParams(params);
		bindViews();
	}

	private void bindViews() {
		moreArrow = (ImageView) rootView.findViewById(R.id.my_stock_more_item_arrow);
		titleText = (TextView) rootView.findViewById(R.id.my_stock_drag_item_title);

	}

	/**
	 * GONE also releases the arrow's space, so the title can use it.
	 */
	public void setMoreImageViewShow(boolean isShownMoreImg) {
	    if (isShownMoreImg) {
            moreArrow.setVisibility(View.VISIBLE);
        } else {
            moreArrow.setVisibility(View.GONE);
        }
    }

	public void setTitle(String titleString) {
		// The size is forced to 14sp on every call, overriding any size set in the layout.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		titleText.setText(titleString);
	}
}
