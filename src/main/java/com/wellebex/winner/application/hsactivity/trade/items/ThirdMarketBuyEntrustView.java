/*
 * Third-market buy form that extends the sell form with available buy amount and available funds
 * views and their labels, on its own layout. It inherits the parent's price-driven
 * QUERY_AVAILABLE_BUY_AMOUNT. It adds QUERY_AVAILABLE_FUNDS requests on view init and after each
 * reset.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;

public class ThirdMarketBuyEntrustView extends ThirdMarketSaleEntrustView {
	private TextView buyAmountLabel;
	private TextView fundsLabel;
	private TextView buyAmountView;
	private TextView fundsView;

	public ThirdMarketBuyEntrustView(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.trade_thirdmarket_buy_entrust_view;
	}

	@Override
	public TextView findTextView(FieldName fieldName) {
		if (fieldName == FieldName.available_buy_amount) {
			return buyAmountView;
		} else if (fieldName == FieldName.available_funds) {
			return fundsView;
		}
		return super.findTextView(fieldName);
	}

	/**
	 * The parent binds the code, name, price and amount views first, and then the buy-side display
	 * views and labels are bound.
	 */
	@Override
	protected void initViews() {
		super.initViews();
		buyAmountLabel = (TextView) findViewById(R.id.trade_available_buy_amount_label);
		fundsLabel = (TextView) findViewById(R.id.trade_available_funds_label);
		buyAmountView = (TextView) findViewById(R.id.trade_available_buy_amount);
		fundsView = (TextView) findViewById(R.id.trade_available_funds);
	}

	@Override
	public TextView getTextView(FieldName fieldName) {
		if (fieldName == FieldName.available_buy_amount) {
			return buyAmountLabel;
		} else if (fieldName == FieldName.available_funds) {
			return fundsLabel;
		}
		return super.getTextView(fieldName);
	}

	/**
	 * Clears the sell form fields and the buy amount, then asks for available funds again instead
	 * of clearing them.
	 */
	@Override
	public void reset() {
		super.reset();
		buyAmountView.setText("");
		notifyEvent(QueryEventType.QUERY_AVAILABLE_FUNDS);
	}
	
	/**
	 * Replaces the base onViewInit with a single request for available funds.
	 */
	@Override
	protected void onViewInit() {
		notifyEvent(QueryEventType.QUERY_AVAILABLE_FUNDS);
	}
}
