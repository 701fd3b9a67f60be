/*
 * A status bar variant that uses its own layout and leaves the failed panel inert: each
 * constructor removes the click handler the parent installed.
 */
package com.cylelor.common.macs;

import android.content.Context;
import android.util.AttributeSet;

import com.cylelor.app.activitystack.R;

public class TradeMacsStatusView extends MacsStatusView {

	public TradeMacsStatusView(Context context) {
		super(context);
		setFailedViewClickedListener(null);
	}

	public TradeMacsStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFailedViewClickedListener(null);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.trade_macs_status_view;
	}
}
