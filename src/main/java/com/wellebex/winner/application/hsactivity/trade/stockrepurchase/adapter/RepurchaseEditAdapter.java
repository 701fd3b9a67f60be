/*
 * Date-grouped editable list. Header entries are a plain TextView with a date-bar background, and
 * data rows reuse the edit row layout with a shared soft keyboard, showing stock_name and
 * back_balance. Entered text is kept in values under the list position, not the row index, and
 * sent to the valuesListener after each change. Focus restore and the back_balance prefill work as
 * in InputItemAdapter. This class keeps its own copy of that state because it extends
 * DateGroupAdapter rather than InputItemAdapter.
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
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.util.StringUtils2;

import java.util.HashMap;

public class RepurchaseEditAdapter extends DateGroupAdapter {
	protected InputItemAdapter.OnValuesChangedListener valuesListener;
	protected HashMap<Integer, String> values = new HashMap<Integer, String>();
	protected View.OnClickListener clickListener;
	protected MySoftKeyBoard keyBoard;
	/**
	 * Holds a list position, which counts header entries too.
	 */
	private int focusedPosition = -1;
	protected Activity activity;
	protected ScrollView scrollView;

	public RepurchaseEditAdapter(Activity activity,String dateName) {
		super(activity,dateName);
		this.activity = activity;
	}

	@Override
	protected void bindSixInfo(int position, View view) {
		// Only headers are bound here; data rows are filled in getView.
		if(getRealPosition(position) == -1){
			super.bindSixInfo(position, view);
		}
	}

	public void setClickListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}
	
	public void setScrollView(ScrollView view){
		this.scrollView = view;
	}

	public void setValuesListener(InputItemAdapter.OnValuesChangedListener listener) {
		this.valuesListener = listener;
	}

	/**
	 * Replaces the map by reference, so later edits write into the caller's map.
	 */
	public void setValues(HashMap<Integer, String> values){
		this.values = values;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view;
		// The header view's content comes from the bindSixInfo call at the end of this method.
		if(getRealPosition(position) == -1){
			view = new TextView(context);
			view.setBackgroundResource(R.drawable.zixun_datebar);
		}else {
			view = View.inflate(context, R.layout.winner_trade_edit_item, null);
			LinearLayout item = (LinearLayout) view.findViewById(R.id.item);
			// The tag is the list position, so the click listener receives positions that include
			// header entries.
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
			// The saved text is keyed by list position and restored before the watcher is
			// attached, so restoring it does not call the listener.
			if (values.get(position) != null) {
				text.setText(values.get(position));
			}

			if (position == focusedPosition) {
				text.requestFocus();
			}
			if(data != null){
				// Row data is found through getRealPosition. In the layout (A,-1), (A,0), (A,1),
				// (B,-1), (B,2), list positions 1, 2 and 4 hold rows 0, 1 and 2.
				data.setIndex(getRealPosition(position));
				TextView name = (TextView) view.findViewById(R.id.name);
				name.setText(data.getString("stock_name"));
				TextView money = (TextView) view
						.findViewById(R.id.money);
				money.setText(data.getString("back_balance"));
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
					values.put(position, arg0.toString());
					if (valuesListener != null) {
						valuesListener.onValuesChanged(values);
					}
				}
			});

			text.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// An empty field that newly gains focus is prefilled with back_balance. A row
					// regaining focus after a redraw is skipped because focusedPosition already
					// matches it.
					if (hasFocus
							&& StringUtils2.isEmpty((CharSequence) text
							.getText().toString())
							&& focusedPosition != position) {
						data.setIndex(getRealPosition(position));
						text.setText(data.getString("back_balance"));
					}
					if (hasFocus) {
						focusedPosition = position;
					}
				}
			});
		}
		// This is called for both kinds of entry; for data rows the override does nothing.
		bindSixInfo(position, view);
		return view;

	}

}
