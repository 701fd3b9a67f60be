/*
 * Renders one editable row per held stock. Each row shows name, code, enable_amount and a
 * suggested quantity worked out from referenceAmount and the row's last_price, all read from the
 * shared data cursor. Typing into a row stores the text in values keyed by position and notifies
 * valuesListener. It then moves referenceAmount by the change in that row's value (quantity times
 * last_price) and calls notifyDataSetChanged, so every row is rebuilt with a new suggestion.
 * focusedPosition2 carries the edited row across that rebuild so it keeps focus.
 */
package com.wellebex.winner.application.hsactivity.trade.stockrepurchase.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.util.StringUtils2;

import java.util.Iterator;
import java.util.Map;

public class RepurchaseHoldAdapter extends InputItemAdapter {
	/**
	 * Budget spread over the rows: each row suggests ceil(referenceAmount / last_price), and every
	 * edit takes back what the new quantity costs.
	 */
	private double referenceAmount;

	public RepurchaseHoldAdapter(Activity context) {
		super(context);
	}

	/**
	 * Row to refocus after the rebuild that each edit triggers; -1 means none.
	 */
	private int focusedPosition2 = -1;

	public RepurchaseHoldAdapter(Activity context, String referenceAmount) {
		super(context);
		// Throws NumberFormatException if the text is not a number. The one-argument constructor
		// leaves the amount at 0, which turns the suggestions off.
		this.referenceAmount = Double.parseDouble(referenceAmount);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated every time, ignoring convertView, so each row gets its own
		// watcher bound to its own position.
		View view = View.inflate(context,
				R.layout.winner_trade_edit_hold_item, null);
		final LinearLayout line = (LinearLayout) view.findViewById(R.id.item);
		line.setTag(position);
		if (clickListener != null) {
			line.setOnClickListener(clickListener);
		}
		// One keyboard is created on first use and shared by all rows.
		if (keyBoard == null) {
			keyBoard = new MySoftKeyBoard(activity, 0);
			if (scrollView != null) {
				keyBoard.setScrollView(scrollView);
			}
		}
		final EditText option = (EditText) view.findViewById(R.id.trade_option);
		keyBoard.bindEditText(option);
		if (values.get(position) != null) {
			option.setText(values.get(position));
		}
		// After an edit rebuilds the list, the edited row takes focus again with the cursor at the
		// end, so typing can go on.
		if (position == focusedPosition2) {
			option.requestFocus();
			option.setSelection(option.length());
		}
		if (data != null) {
			data.setIndex(position);
			((TextView) view.findViewById(R.id.name)).setText(data
					.getString("stock_name"));
			((TextView) view.findViewById(R.id.code)).setText(data
					.getString("stock_code"));
			((TextView) view.findViewById(R.id.kucun)).setText(data
					.getString("enable_amount"));
			String zuixin = data.getString("last_price");
			// Example: referenceAmount 8000 and last_price "30" give ceil(266.67) = 267. A zero or
			// negative amount, or a price that does not parse, leaves 0.
			int cankao = 0;
			try {
				if (referenceAmount > 0) {
					cankao = (int) Math.ceil(referenceAmount
							/ Double.parseDouble(zuixin));
				}
			} catch (Exception e) {
			}
			((TextView) view.findViewById(R.id.cankao)).setText(cankao + "");
		}
		option.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Text that is not a number, such as "1.2.", is dropped here: values is not
				// updated and no rebuild happens.
				if (!TextUtils.isEmpty(s)) {
					try {
						Double.valueOf(s.toString());
					} catch (Exception e) {
						return;
					}
				}
				String oldTxt = values.get(position);
				focusedPosition2 = position;
				values.put(position, s.toString());
				if (RepurchaseHoldAdapter.this.valuesListener != null) {
					RepurchaseHoldAdapter.this.valuesListener
							.onValuesChanged(values);
				}
				String newTxt = s.toString();
				if (StringUtils2.isEmpty((CharSequence) newTxt)) {
					newTxt = "0";
				}
				// val at the edited position equals the new text, so the net change is old minus
				// new. Example: referenceAmount 10000, old "100", new "200", last_price 20 gives
				// 10000 + 2000 - 4000 = 8000.
				if (values != null && !StringUtils2.isInvalidAmount(newTxt)) {
					Iterator<Map.Entry<Integer, String>> it = values.entrySet()
							.iterator();
					while (it.hasNext()) {
						Map.Entry<Integer, String> item = it.next();
						int pos = item.getKey();
						String val = item.getValue();
						if (StringUtils2.isEmpty((CharSequence) val)) {
							val = "0";
						}
						// A non-numeric stored value in any row ends the handler here, before the
						// rebuild.
						if (!StringUtils2.isNumeric(val)) {
							return;
						}
						// This moves the shared cursor, so a later reader of data sees the last
						// row iterated unless it sets the index again.
						data.setIndex(pos);
						if (pos == position) {
							// An unparseable price leaves referenceAmount as is.
							try {
								if (!StringUtils2.isEmpty((CharSequence) oldTxt)) {
									if (Double.parseDouble(oldTxt) > 0) {
										referenceAmount += Double.parseDouble(oldTxt)
												* Double.parseDouble(data
														.getString("last_price"));
									}
								}
								if (!StringUtils2.isEmpty((CharSequence) val)) {
									if (Double.parseDouble(val) > 0) {
										referenceAmount -= Double.parseDouble(val)
												* Double.parseDouble(data
														.getString("last_price"));
									}
								}
							} catch (Exception e) {
							}
						}
					}
				}
				RepurchaseHoldAdapter.this.notifyDataSetChanged();
			}
		});
		return view;
	}
}
