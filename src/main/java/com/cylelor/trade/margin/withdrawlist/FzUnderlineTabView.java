/*
 * Tab strip built on ArrowTabStrip whose tabs are TextViews in one colour and size, and whose
 * focus marker is a thin coloured underline. getFocusView creates the underline and
 * onTabItemsMeasured sizes it to the measured tab width, so getFocusView must run first.
 */
package com.cylelor.trade.margin.withdrawlist;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.margin.fzweiget.tab.ArrowTabStrip;

public class FzUnderlineTabView extends ArrowTabStrip {

	private View underline;

	public FzUnderlineTabView(Context context) {
	    super(context);
	}
	
	public FzUnderlineTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    @Override
    protected void initLayout() {
        super.initLayout();
        setBackgroundColor(getResources().getColor(R.color.bg_my_setting));
    }

	@Override
	protected void onTabItemsMeasured(int actualTabWidth) {
		// The underline is one tab wide and as tall as the btn_corners dimension, placed at the
		// bottom left.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				actualTabWidth,
				getResources().getDimensionPixelSize(R.dimen.btn_corners));
		lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
		underline.setLayoutParams(lp);
	}

	@Override
	protected View getFocusView() {
		LinearLayout container = new LinearLayout(getContext());
		container.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		underline = new View(getContext());
		underline.setBackgroundColor(getResources().getColor(R.color.bg_f21612));
		container.addView(underline);
		return container;
	}

	@Override
	protected TextView getTabItemView() {
		TextView tv = new TextView(getContext());
		tv.setTextColor(getContext().getResources().getColor(R.color.bg_f21612));
		// getDimensionPixelSize already gives pixels, so COMPLEX_UNIT_PX avoids scaling the size a
		// second time.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimensionPixelSize(R.dimen.t5));
		return tv;
	}
}
