/*
 * Binds a list of TReportItem to rows of paired call and put cells, each showing name, code and
 * price, with a shared exercise price. The code of each side is kept as that cell's view tag. One
 * click listener passes a non-empty tag to the registered OnTReportItemClickListener. setItems
 * stores the caller's list directly, so clearList empties that same list.
 */
package com.wellebex.winner.application.hsactivity.trade.base.items;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylelor.app.kaihu.R;
import com.wellebex.winner.application.hsactivity.trade.base.model.TReportItem;
import com.wellebex.winner.application.hsactivity.trade.items.TradeTReportView;

import java.util.List;

public class TReportAdapter extends BaseAdapter {
	protected Context mContext;
	protected List<TReportItem> items;
	protected TradeTReportView.OnTReportItemClickListener trlistener;

	protected View.OnClickListener clickListener = new View.OnClickListener() {

		// Cells without a code carry an empty tag, so clicks on them reach no listener.
		public void onClick(View v) {
			if (trlistener != null) {
				String tag = v.getTag().toString();
				
				if (!TextUtils.isEmpty(tag)) {
					trlistener.onCodeClick(tag);
				}
			}

		}
	};

	public TReportAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are, so every field below is written on each bind to
		// avoid showing a previous row's values.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mytable_treport_item, null);
		}
		final View cView = convertView.findViewById(R.id.c_code);
		final View pView = convertView.findViewById(R.id.p_code);
		final TextView cName = (TextView) convertView.findViewById(R.id.c_name);
		final TextView cCode = (TextView) convertView.findViewById(R.id.c_code_text);
		final TextView cPrice = (TextView) convertView.findViewById(R.id.trade_treport_cprice);
		final TextView exePrice = (TextView) convertView.findViewById(R.id.trade_treport_exeprice);
		final TextView pName = (TextView) convertView.findViewById(R.id.p_name);
		final TextView pCode = (TextView) convertView.findViewById(R.id.p_code_text);
		final TextView pPrice = (TextView) convertView.findViewById(R.id.trade_treport_pprice);

		TReportItem item = items.get(position);
		// A null item blanks every text and removes both click listeners, leaving the row inert.
		if (item == null) {
			cName.setText("");
			cCode.setText("");
			cPrice.setText("");
			exePrice.setText("");
			pName.setText("");
			pCode.setText("");
			pPrice.setText("");

			cView.setTag("");
			pView.setTag("");

			cView.setOnClickListener(null);
			pView.setOnClickListener(null);
		} else {
			cName.setText(item.getCName());
			// A side without code info shows no code or price and gets an empty tag, but its name
			// is still set.
			if (item.getCCodeInfo() != null) {
				cCode.setText(item.getCCodeInfo().getCode());
				cPrice.setText(item.getCPrice());

				cView.setTag(item.getCCodeInfo().getCode());
			} else {
				cCode.setText("");
				cPrice.setText("");

				cView.setTag("");
			}
			exePrice.setText(item.getExePrice());

			pName.setText(item.getPName());
			if (item.getPCodeInfo() != null) {
				pCode.setText(item.getPCodeInfo().getCode());
				pPrice.setText(item.getPPrice());

				pView.setTag(item.getPCodeInfo().getCode());
			} else {
				pCode.setText("");
				pPrice.setText("");

				pView.setTag("");
			}

			// Listeners are set even on sides with no code; the empty tag is what stops the
			// callback.
			cView.setOnClickListener(clickListener);
			pView.setOnClickListener(clickListener);
		}

		return convertView;
	}

	public void setItems(List<TReportItem> l) {
		items = l;
	}

	public void clearList() {
		// With no list set, nothing is cleared and no refresh is triggered.
		if (items != null) {
			items.clear();
			notifyDataSetChanged();
		}
	}

	public void setOnTReportItemClickListener(TradeTReportView.OnTReportItemClickListener l) {
		trlistener = l;
	}
}
