/*
 * Concrete tab strip whose arrow is a coloured bar under the tabs. getFocusView() wraps the bar in
 * a LinearLayout, and onItemWidthChanged() gives the bar the common tab width and a height taken
 * from a dimension resource. Tabs are TextViews with a pixel text size from resources.
 * TabIndicatorView later recolours them on selection.
 */
package com.wellebex.winner.views.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;

public class UnderlineTabView extends TabIndicatorView {

	private View indicator;

	public UnderlineTabView(Context context) {
		super(context);
	}

	public UnderlineTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void init() {
		// This runs from the superclass constructor, before this class's constructor body.
		super.init();
		this.setBackgroundColor(getResources().getColor(R.color.app_bg));
	}

	@Override
	protected void onItemWidthChanged(int width) {
		LayoutParams lp = new LayoutParams(width, this.getResources()
				.getDimensionPixelSize(R.dimen.underline_tab_focus_height));
		lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
		// indicator is set in getFocusView() during the superclass init(). The field has no
		// initializer, so that value survives construction.
		indicator.setLayoutParams(lp);
	}

	@Override
	protected View getFocusView() {
		LinearLayout focus = new LinearLayout(getContext());
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		focus.setLayoutParams(lp);
		indicator = new View(getContext());
		// The bar starts with no layout size until onItemWidthChanged() sets one.
		indicator.setBackgroundColor(getResources().getColor(R.color._b4a46b));
		focus.addView(indicator);
		return focus;
	}

	@Override
	protected TextView getTabItemView() {
		TextView tab = new TextView(getContext());
		// Every tab starts in the highlight colour; setArrowIndex() sets black on the tabs that
		// are not selected once measuring is done.
		tab.setTextColor(this.getContext().getResources()
				.getColor(R.color._b4a46b));
		tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(R.dimen.t5));
		return tab;
	}

}
