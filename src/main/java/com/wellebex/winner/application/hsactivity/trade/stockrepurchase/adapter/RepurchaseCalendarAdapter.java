/*
 * Date-grouped list in which header entries use the parent's rendering and data rows use a
 * calendar item layout showing the reason and out_balance columns. The group label is replaced
 * through getDateLabel.
 */
package com.wellebex.winner.application.hsactivity.trade.stockrepurchase.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;

public class RepurchaseCalendarAdapter extends DateGroupAdapter {
	public RepurchaseCalendarAdapter(Context context, String dateName) {
		super(context, dateName);
	}

	@Override
	protected String getDateLabel() {
		return "预估到期日";
	}

	@Override
	protected void bindSixInfo(int position, View view) {
		// An index of -1 marks a header entry made by DateGroupAdapter.
		if(getRealPosition(position) == -1){
			super.bindSixInfo(position, view);
		}else{
			// Only tv0 and tv2 are used; the other slots stay null.
			TextView[] tv = new TextView[6];
			tv[0] = (TextView) view.findViewById(R.id.tv0);
			tv[2] = (TextView) view.findViewById(R.id.tv2);
			if(data != null){
				// data is read at getRealPosition(position) rather than at position, because
				// header entries also take list positions.
				data.setIndex(getRealPosition(position));
				tv[2].setText(data.getString("out_balance"));
				tv[0].setText(data.getString("reason"));
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		View view;
		// A row view is inflated fresh each time, and convertView is passed on only for headers.
		if(getRealPosition(position) == -1){
			view = super.getView(position, convertView, arg2);
		}else{
			view = View.inflate(context, R.layout.repurchase_calendar_list_item, null);
			bindSixInfo(position, view);
		}
		return view;
	}
}
