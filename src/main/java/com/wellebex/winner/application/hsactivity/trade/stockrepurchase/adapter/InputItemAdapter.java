/*
 * Shows one row per query result, with the stock name, a quota value and an EditText driven by a
 * shared custom soft keyboard. Entered text is kept in values by row position and sent to the
 * optional valuesListener after each change. focusedPosition records the last focused row so a
 * redraw can put focus back there. getQuotaKey chooses the column used both for the quota label
 * and for prefilling an empty field.
 */
package com.wellebex.winner.application.hsactivity.trade.stockrepurchase.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.hsactivity.trade.base.items.InfoGridAdapter;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.util.StringUtils2;

import java.util.HashMap;
import java.util.List;

public class InputItemAdapter extends InfoGridAdapter{
	public interface OnValuesChangedListener {
		void onValuesChanged(HashMap<Integer, String> values);
	}

	protected OnValuesChangedListener valuesListener;
	/**
	 * Holds the text per row position; the rows' text is restored from it because getView builds a
	 * new view each time.
	 */
	protected HashMap<Integer, String> values = new HashMap<Integer, String>();
	protected View.OnClickListener clickListener;
	protected MySoftKeyBoard keyBoard;
	/**
	 * -1 means no row has had focus yet.
	 */
	protected int focusedPosition = -1;
	protected Activity activity;
	protected ScrollView scrollView;

	public InputItemAdapter(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	/**
	 * Subclasses override this to show and prefill a different column.
	 */
	protected String getQuotaKey() {
		return "enable_finance_quota";
	}

	public void setClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}
	
	public void setScrollView(ScrollView scrollView){
		this.scrollView = scrollView;
	}

	@Override
	public void setSixColumnData(QueryResponse data, List<Integer> colum) {
		// Only stores the response, without calling the superclass.
		this.data = data;
	}

	public void setValuesListener(OnValuesChangedListener listener) {
		this.valuesListener = listener;
	}

	/**
	 * Replaces the map by reference, so later edits are written into the map the caller passed in.
	 */
	public void onValuesChanged(HashMap<Integer, String> values) {
		this.values = values;
	}

	public void dismissKeyBoard() {
		if (keyBoard != null)
			keyBoard.dismiss();
	}

	/**
	 * A new view is inflated on each call and convertView is ignored. The keyboard is created on
	 * the first call and shared by all rows, and scrollView is applied only if it was set before
	 * that call.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		View view = View.inflate(context, R.layout.winner_trade_edit_item,
				null);
		LinearLayout item = (LinearLayout) view.findViewById(R.id.item);
		item.setTag(position);

		if (clickListener != null) {
			item.setOnClickListener(clickListener);
		}
		if (keyBoard == null) {
			keyBoard = new MySoftKeyBoard(activity, 0);
			if(scrollView != null)
				keyBoard.setScrollView(scrollView);
		}

		final EditText text = (EditText) view.findViewById(R.id.trade_option);
		keyBoard.bindEditText(text);
		// The saved text is restored before the watcher is attached, so restoring it does not call
		// the listener again.
		if (values.get(position) != null) {
			text.setText(values.get(position));
		}
		if (data != null) {
			// data is a shared cursor, so it is moved to this row before its columns are read.
			data.setIndex(position);
			TextView name = (TextView) view.findViewById(R.id.name);
			name.setText(data.getString("stock_name"));
			TextView money = (TextView) view.findViewById(R.id.money);
			money.setText(data.getString(getQuotaKey()));
		}
		if (position == focusedPosition) {
			text.requestFocus();
		}

		text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Clearing the field stores an empty string; the entry is not removed.
				values.put(position, arg0.toString());
				if (valuesListener != null) {
					valuesListener.onValuesChanged(values);
				}
			}
		});

		// Prefill an empty field with the row's quota when it newly gains focus.
		text.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The focusedPosition check stops the prefill when a row regains focus after a
				// redraw, for example after the user deliberately cleared its field.
				if (hasFocus
						&& StringUtils2.isEmpty((CharSequence) text
								.getText().toString())
						&& focusedPosition != position) {
					data.setIndex(position);
					text.setText(data.getString(getQuotaKey()));
				}
				if (hasFocus) {
					focusedPosition = position;
				}
			}
		});

		return view;
	}

}
