/*
 * Third-market sell form on its own layout that adds seat and protocol fields, each with a label,
 * to ThirdMarketSaleEntrustView. findTextView returns the inputs and getTextView returns the
 * labels for seat and protocol, passing other names to the parent. reset clears both fields after
 * the parent's reset.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;

public class ThirdMarketSaleDefiniteEntrustView extends ThirdMarketSaleEntrustView {
	private TextView seatLabel;
	private TextView protocolLabel;
	private EditText seatEdit;
	private EditText protocolEdit;

	public ThirdMarketSaleDefiniteEntrustView(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.trade_thirdmarket_sale_definite_entrust_view;
	}

	@Override
	public TextView findTextView(FieldName fieldName) {
		if (fieldName == FieldName.seat) {
			return seatEdit;
		} else if (fieldName == FieldName.protocol) {
			return protocolEdit;
		}
		return super.findTextView(fieldName);
	}

	/**
	 * Parent views are bound first from this layout; then the seat and protocol inputs and labels
	 * are bound, and both inputs are handed to addEditText.
	 */
	@Override
	protected void initViews() {
		super.initViews();
		seatLabel = (TextView) findViewById(R.id.trade_seat_label);
		protocolLabel = (TextView) findViewById(R.id.trade_protocol_label);
		seatEdit = (EditText) findViewById(R.id.trade_seat);
		protocolEdit = (EditText) findViewById(R.id.trade_protocol);

		addEditText(seatEdit);
		addEditText(protocolEdit);
	}

	@Override
	public TextView getTextView(FieldName fieldName) {
		if (fieldName == FieldName.seat) {
			return seatLabel;
		} else if (fieldName == FieldName.protocol) {
			return protocolLabel;
		}
		return super.getTextView(fieldName);
	}

	/**
	 * Clears the parent's fields first, then seat and protocol.
	 */
	@Override
	public void reset() {
		super.reset();
		seatEdit.setText("");
		protocolEdit.setText("");
	}
}
