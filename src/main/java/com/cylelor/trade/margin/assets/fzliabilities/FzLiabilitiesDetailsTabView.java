/*
 * A three-tab selector bar that inflates its own layout and tracks which tab is selected.
 * initViews wires all three TextViews to this class's onClick and starts with the first tab
 * selected. On each click, onClick marks only the clicked tab selected, gives it the white
 * resource color and the other two a fixed grey, then reports index 0, 1 or 2 to the listener if
 * one was set with setOnSelectTabListener.
 */
package com.cylelor.trade.margin.assets.fzliabilities;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;

public class FzLiabilitiesDetailsTabView extends LinearLayout implements
		View.OnClickListener {
	private Context context;
	private TextView rzTab;
	private TextView rqTab;
	private TextView wpcTab;
	/**
	 * Optional; stays null until setOnSelectTabListener is called, and onClick checks it before
	 * reporting an index.
	 */
	private OnSelectTabListener tabListener;
	
	public FzLiabilitiesDetailsTabView(Context context) {
		super(context);
		this.context=context;
		initViews();
	}
	
	
	public FzLiabilitiesDetailsTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initViews();
	}


	public FzLiabilitiesDetailsTabView(final Context context,
			final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		initViews();
	}

	/**
	 * The three ids must exist in the inflated layout or the casts and setOnClickListener calls
	 * fail. Only the selected state is set here; text colors stay as the layout defines them until
	 * the first click.
	 */
	private void initViews() {
		inflate(context, R.layout.liabilities_details_tab, this);
		rzTab = (TextView) findViewById(R.id.rzfz);
		rqTab = (TextView) findViewById(R.id.rqfz);
		wpcTab = (TextView) findViewById(R.id.wpc_contract);
		rzTab.setOnClickListener(this);
		rqTab.setOnClickListener(this);
		wpcTab.setOnClickListener(this);
		rzTab.setSelected(true);
		rqTab.setSelected(false);
		wpcTab.setSelected(false);
	}

	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.rzfz) {
			rzTab.setSelected(true);
			rzTab.setTextColor(this.getResources().getColor(R.color.white));
			rqTab.setSelected(false);
			rqTab.setTextColor(Color.argb(0xFF, 122, 132, 138));
			wpcTab.setSelected(false);
			wpcTab.setTextColor(Color.argb(0xFF, 122, 132, 138));
			if (tabListener != null) {
				tabListener.onTabSelected(0);
			}
			
		}
		if(v.getId()==R.id.rqfz) {
			rzTab.setSelected(false);
			rzTab.setTextColor(Color.argb(0xFF, 122, 132, 138));
			rqTab.setSelected(true);
			rqTab.setTextColor(this.getResources().getColor(R.color.white));
			wpcTab.setSelected(false);
			wpcTab.setTextColor(Color.argb(0xFF, 122, 132, 138));
			if (tabListener != null) {
				tabListener.onTabSelected(1);
			}
		}
		if (v.getId()==R.id.wpc_contract) {
			rzTab.setSelected(false);
			rzTab.setTextColor(Color.argb(0xFF, 122, 132, 138));
			rqTab.setSelected(false);
			rqTab.setTextColor(Color.argb(0xFF, 122, 132, 138));
			wpcTab.setSelected(true);
			wpcTab.setTextColor(this.getResources().getColor(R.color.white));
			if (tabListener != null) {
				tabListener.onTabSelected(2);
			}
		}
	}
	
	public void setOnSelectTabListener(OnSelectTabListener listener) {
		tabListener = listener;
	}
	
	public interface OnSelectTabListener {
		public void onTabSelected(int index);
	}
}
