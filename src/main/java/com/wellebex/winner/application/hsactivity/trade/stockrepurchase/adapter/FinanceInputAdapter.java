/*
 * Shows one editable row per query result, like InputItemAdapter, but adds an amount line and a
 * delayed fare request. Each accepted edit is stored in values, reported to the listener, and
 * scheduled on delayHandler under the row position. When a row's delay ends, submitOrder builds an
 * SrpFareRequest from that row's columns and the values given to the setters. The reply handler
 * then stores the returned entrust_amount in amountMap and redraws the list. The setter fields are
 * read only when the delay fires, so whatever was set by then goes into the request.
 */
package com.wellebex.winner.application.hsactivity.trade.stockrepurchase.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.srp.SrpFareRequest;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.helper.InputLimitWatcher;
import com.wellebex.winner.application.hsactivity.base.callback.TextListener;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

import java.util.HashMap;

public class FinanceInputAdapter extends InputItemAdapter {

	private String entrustProp;
	private String accountCode;
	private String orderType;
	private String validity;
	private String timeCondition;
	private String priceRange;
	/**
	 * Maps a row position to the amount from the fare reply. An empty string, written on error,
	 * shows only the unit suffix.
	 */
	protected HashMap<Integer, String> amountMap = new HashMap<Integer, String>();

	// Messages are keyed by row position; the payload is the entered amount.
	private Handler delayHandler = new Handler() {

		// Every dispatched message, whatever its what, ends in submitOrder with msg.what as the
		// row and msg.obj as the amount.
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			submitOrder(msg.what, (String) msg.obj);
		}

	};

	// Each request gets its own handler, so a reply is written to the row that asked for it.
	protected Handler requestHandler(final int row) {
		return new ResponseHandler() {

		@Override
		public void handleResult(Message msg) {
			// Only ResponseMessage payloads are handled; anything else is ignored.
			if (msg == null || msg.obj == null
					|| !(msg.obj instanceof ResponseMessage)) {
				return;
			}
			ResponseMessage response = ResponseMessage.class.cast(msg.obj);
			// Only function id 7790 is acted on. Its body is parsed with SrpFareRequest just to
			// read entrust_amount.
			switch (response.getFunctionId()) {
			case 7790:
				SrpFareRequest request = new SrpFareRequest(response.getBody());
				amountMap.put(row, request.getString("entrust_amount"));
				// Redrawing makes getView read the new amountMap entry for this row.
				notifyDataSetChanged();
				break;
			}
		}

		@Override
		protected void onErrorMessage(ResponseMessage result) {
			// On an error for the same function id, the row's amount is overwritten with an empty
			// string, so an amount from an earlier input is not left showing.
			if (result.getFunctionId() == 7790) {
				amountMap.put(row, "");
				notifyDataSetChanged();
			}
		}

		@Override
		public void onComplete() {
		}
	};
	}

	public FinanceInputAdapter(Activity activity) {
		super(activity);
	}

	/**
	 * The shared data cursor is moved to the row before exchange_type and stock_code are read. The
	 * stock account is looked up by accountCode with index 0. The response handler is built for
	 * this position, so its reply lands on the same row.
	 */
	private void submitOrder(int position, String amount) {
		data.setIndex(position);
		SrpFareRequest req = new SrpFareRequest();
		req.setExchangeType(data.getString("exchange_type"));
		req.setStockAccount(WinnerApplication.getInstance()
				.getTradeConfigManager().getCurrentSession().getStockAccount(accountCode, 0));
		req.setStockCode(data.getString("stock_code"));
		req.setFunderNo(orderType);
		req.setEntrustBalance(amount);
		req.setEntrustDate(validity);
		req.setDateBack(timeCondition);
		req.setJoinContractId("");
		req.setSrpKindCode(priceRange);
		req.setSrpKind(entrustProp);
		TradeRequestSender.sendBizRequestD(req, requestHandler(position));
	}

	public void setEntrustProp(String entrustProp) {
		this.entrustProp = entrustProp;
	}
	
	public void setAccountCode(String accountCode){
		this.accountCode = accountCode;
	}
	
	public void setOrderType(String orderType){
		this.orderType = orderType;
	}
	
	public void setValidity(String validity){
		this.validity = validity;
	}
	
	
	public void setTimeCondition(String timeCondition){
		this.timeCondition = timeCondition;
	}
	
	public void setPriceRange(String priceRange){
		this.priceRange = priceRange;
	}

	/**
	 * A new view is inflated on every call and convertView is ignored, so each call adds fresh
	 * listeners to a fresh EditText. The soft keyboard is created on the first call and shared by
	 * all rows. scrollView is applied only if it was set before then.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		View view = View.inflate(context, R.layout.winner_trade_edit_rz_item,
				null);
		LinearLayout item = (LinearLayout) view.findViewById(R.id.item);
		item.setTag(position);

		if (clickListener != null) {
			item.setOnClickListener(clickListener);
		}
		if (keyBoard == null) {
			keyBoard = new MySoftKeyBoard(activity, 0);
			if (scrollView != null)
				keyBoard.setScrollView(scrollView);
		}

		final EditText text = (EditText) view.findViewById(R.id.trade_option);
		keyBoard.bindEditText(text);
		// The stored text is restored before the watcher is attached, so restoring it does not
		// schedule another request.
		if (values.get(position) != null) {
			text.setText(values.get(position));
		}
		if (data != null) {
			data.setIndex(position);
			TextView name = (TextView) view.findViewById(R.id.name);
			name.setText(data.getString("stock_name"));
			TextView money = (TextView) view.findViewById(R.id.money);
			money.setText(data.getString(getQuotaKey()));
		}
		TextView amount = (TextView) view.findViewById(R.id.amount);
		// The amount line stays blank until a reply or an error has been recorded for this row.
		if (amountMap.get(position) != null) {
			amount.setText(amountMap.get(position) + "股");
		}
		if (position == focusedPosition) {
			text.requestFocus();
		}
		InputLimitWatcher watcher = new InputLimitWatcher(4, 12);
		watcher.setTextListener(new TextListener() {

			@Override
			public void onTextUpdated(CharSequence text) {

				// Non-empty text that does not parse as a double returns early, leaving values and
				// any pending request unchanged; for example "1.2.3" is dropped. Empty text is
				// stored and still schedules a request with an empty amount.
				if (!TextUtils.isEmpty(text)) {
					try {
						Double.valueOf(text.toString());
					} catch (Exception e) {
						return;
					}
				}
				values.put(position, text.toString());
				if (valuesListener != null) {
					valuesListener.onValuesChanged(values);
				}
				// Restart the one-second delay so only the last input triggers a request.
				if (delayHandler.hasMessages(position)) {
					delayHandler.removeMessages(position);
				}

				// The message's what is the row position and its obj is the entered text. This
				// pairing is what dispatchMessage and the removeMessages call rely on.
				Message msg = delayHandler.obtainMessage(position,
						text.toString());
				delayHandler.sendMessageDelayed(msg, 1000);

			}
		});
		text.addTextChangedListener(watcher);

		text.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The field is prefilled with the quota only when it gains focus while empty and
				// this row was not already the focused one.
				if (hasFocus
						&& StringUtils2.isEmpty((CharSequence) text
								.getText().toString())
						&& focusedPosition != position) {
					data.setIndex(position);
					text.setText(data.getString(getQuotaKey()));
				}
				// Remembering the row lets getView request focus on it again after a redraw, such
				// as the one after a fare reply.
				if (hasFocus) {
					focusedPosition = position;
				}
			}
		});

		return view;
	}

}
