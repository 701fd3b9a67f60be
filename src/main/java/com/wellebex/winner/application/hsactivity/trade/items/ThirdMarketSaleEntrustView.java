/*
 * Third-market sell entry form, extended by the buy, intent and definite forms. It maps FieldName
 * keys to its code, name, price, available sale amount and amount views, and through getTextView
 * to their labels. Labels are looked up once in initViews and kept in fields. After the base class
 * handles a text change, a non-empty price sends QUERY_AVAILABLE_BUY_AMOUNT.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.util.StringUtils2;

public class ThirdMarketSaleEntrustView extends BaseEntrustItem {
	private EditText codeEdit;
	private TextView nameView;
	private EditText priceEdit;
	private EditText amountEdit;
	private TextView availableSaleAmountView;

	private TextView codeLabel;
	private TextView nameLabel;
	private TextView priceLabel;
	private TextView availableSaleAmountLabel;
	private TextView amountLabel;

	public ThirdMarketSaleEntrustView(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.trade_thirdmarket_sale_entrust_view;
	}

	/**
	 * Returns null for any name not listed; subclasses check their own names first and then call
	 * this.
	 */
	@Override
	public TextView findTextView(FieldName fieldName) {
		TextView view = null;
		switch (fieldName) {
		case code:
			view = codeEdit;
			break;

		case name:
			view = nameView;
			break;

		case price:
			view = priceEdit;
			break;

		case available_sale_amount:
			view = availableSaleAmountView;
			break;

		case amount:
			view = amountEdit;
			break;

		default:
			break;
		}
		return view;
	}
	
	/**
	 * The base handling runs first; then a price change with non-empty text sends
	 * QUERY_AVAILABLE_BUY_AMOUNT, while clearing the price sends nothing.
	 */
	@Override
	protected void onTextChanged(EditText view, CharSequence s) {
		super.onTextChanged(view, s);
		switch (view.getId()) {
		case R.id.trade_price:
			if (!StringUtils2.isEmpty((CharSequence) getFieldText(FieldName.price))) {
				notifyEvent(QueryEventType.QUERY_AVAILABLE_BUY_AMOUNT);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * findViewById searches the layout this view was built from, which may be a subclass's. Code,
	 * price and amount are watched; name and available sale amount are not watched.
	 */
	@Override
	protected void initViews() {
		codeLabel = (TextView) findViewById(R.id.trade_code_label);
		nameLabel = (TextView) findViewById(R.id.trade_name_label);
		priceLabel = (TextView) findViewById(R.id.trade_price_label);
		availableSaleAmountLabel = (TextView) findViewById(R.id.trade_available_sale_amount_label);
		amountLabel = (TextView) findViewById(R.id.trade_amount_label);

		codeEdit = (EditText) findViewById(R.id.trade_code);
		nameView = (TextView) findViewById(R.id.trade_name);
		priceEdit = (EditText) findViewById(R.id.trade_price);
		availableSaleAmountView = (TextView) findViewById(R.id.trade_available_sale_amount);
		amountEdit = (EditText) findViewById(R.id.trade_amount);

		watchText(codeEdit, 3);
		watchText(priceEdit, 4);
		watchText(amountEdit, 4);
	}

	@Override
	public TextView getTextView(FieldName fieldName) {
		TextView view = null;
		switch (fieldName) {
		case code:
			view = codeLabel;
			break;

		case name:
			view = nameLabel;
			break;

		case price:
			view = priceLabel;
			break;

		case available_sale_amount:
			view = availableSaleAmountLabel;
			break;

		case amount:
			view = amountLabel;
			break;

		default:
			break;
		}
		return view;
	}

	/**
	 * The base reset runs first, and then this form's fields are emptied.
	 */
	@Override
	public void reset() {
		super.reset();
		codeEdit.setText("");
		nameView.setText("");
		priceEdit.setText("");
		// The null check covers a layout without this id, since findViewById then returns null.
		if (availableSaleAmountView != null) {
			availableSaleAmountView.setText("");
		}
		amountEdit.setText("");
	}
}
