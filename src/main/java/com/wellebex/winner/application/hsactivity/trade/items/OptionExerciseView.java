/*
 * Option exercise form that maps FieldName keys onto its code, name, available funds, available
 * buy amount and amount views and a contract spinner. Available funds are requested once the view
 * is initialised. A code of six or more characters sends QUERY_CODE. validate checks the code, the
 * selected contract and the amount.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.util.NumberValidator;
import com.wellebex.winner.util.StringUtils2;

// 期权行权.
public class OptionExerciseView extends BaseEntrustItem {
	private EditText codeEdit;
	private TextView nameView;
	private Spinner contractSpinner;
	private TextView availableFundsView;
	private TextView availableBuyAmountView;
	private EditText amountEdit;

	public OptionExerciseView(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.trade_option_exercise_view;
	}

	/**
	 * Returns the view for each listed field, or null for any other name; the contract is served
	 * by getSpinner instead.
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

		case available_funds:
			view = availableFundsView;
			break;

		case available_buy_amount:
			view = availableBuyAmountView;
			break;

		case amount:
			view = amountEdit;
			break;

		default:
			break;
		}
		return view;
	}

	@Override
	protected void onTextChanged(EditText view, CharSequence s) {
		switch (view.getId()) {
		case R.id.trade_code:
			// Reads the field itself rather than s. There is no last-value check, so each change
			// at six or more characters sends QUERY_CODE. Below six, the spinner gets a new empty
			// adapter so that old contracts disappear, while available funds stay shown.
			if (codeEdit.getText().toString().length() >= 6) {
				notifyEvent(QueryEventType.QUERY_CODE);
			} else {
				// 清除数据.
				contractSpinner.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item));
				nameView.setText("");
				availableBuyAmountView.setText("");
				amountEdit.setText("");
			}
			break;

		default:
			break;
		}
	}

	@Override
	public Spinner getSpinner(FieldName fieldName) {
		if (FieldName.contract == fieldName) {
			return contractSpinner;
		}
		return super.getSpinner(fieldName);
	}

	@Override
	protected void initViews() {
		codeEdit = (EditText) findViewById(R.id.trade_code);
		contractSpinner = (Spinner) findViewById(R.id.trade_contract);
		nameView = (TextView) findViewById(R.id.trade_name);
		availableFundsView = (TextView) findViewById(R.id.trade_available_funds);
		availableBuyAmountView = (TextView) findViewById(R.id.trade_available_buy_amount);
		amountEdit = (EditText) findViewById(R.id.trade_amount);

		// The spinner starts with an empty adapter, so getSelectedItem is null until contracts are
		// loaded, and validate rejects that case.
		contractSpinner.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item));

		watchText(codeEdit, 3);
		watchText(amountEdit, 4);
	}

	/**
	 * Stops at the first failure: the code must be non-empty, a contract must be selected and its
	 * text must be non-empty, the amount must be non-empty, and then NumberValidator.checkAmount
	 * must return 0. A nonzero result is an error code shown through showErrorCode.
	 */
	@Override
	public boolean validate() {
		if (TextUtils.isEmpty(getFieldValue(FieldName.code))) {
			StringUtils2.showMessage("标的证券不能为空.");
			return false;
		}
		// The null check must come first, because the next check calls toString on the selected
		// item.
		if (getSpinner(FieldName.contract).getSelectedItem() == null) {
			StringUtils2.showMessage("合约代码不能为空.");
			return false;
		}
		if (TextUtils.isEmpty(getSpinner(FieldName.contract).getSelectedItem().toString())) {
			StringUtils2.showMessage("合约代码不能为空.");
			return false;
		}
		if (TextUtils.isEmpty(getFieldValue(FieldName.amount))) {
			StringUtils2.showMessage("行权数量不能为空.");
			return false;
		}
		int amountCheckResult = NumberValidator.checkAmount(getFieldValue(FieldName.amount));
		if (amountCheckResult != 0) {
			StringUtils2.showErrorCode(amountCheckResult);
			return false;
		}
		return true;
	}

	/**
	 * Returns the label for each listed field, looked up on each call, or null for any other name.
	 */
	@Override
	public TextView getTextView(FieldName fieldName) {
		TextView view = null;
		switch (fieldName) {
		case code:
			view = (TextView) findViewById(R.id.trade_code_label);
			break;

		case contract:
			view = (TextView) findViewById(R.id.trade_contract_label);
			break;

		case name:
			view = (TextView) findViewById(R.id.trade_name_label);
			break;

		case available_funds:
			view = (TextView) findViewById(R.id.trade_available_funds_label);
			break;

		case available_buy_amount:
			view = (TextView) findViewById(R.id.trade_available_buy_amount_label);
			break;

		case amount:
			view = (TextView) findViewById(R.id.trade_amount_label);
			break;

		default:
			break;
		}
		return view;
	}

	/**
	 * Clears the inputs and derived values and selects the first contract, but leaves the
	 * available funds shown.
	 */
	@Override
	public void reset() {
		codeEdit.setText("");
		contractSpinner.setSelection(0);
		nameView.setText("");
		availableBuyAmountView.setText("");
		amountEdit.setText("");
	}

	/**
	 * Keeps the code and the contract list; clears the name, buy amount and amount.
	 */
	@Override
	protected void onCodeIncomplete() {
		nameView.setText("");
		availableBuyAmountView.setText("");
		amountEdit.setText("");
	}

	/**
	 * Runs the base initialisation first and then requests available funds, which neither reset
	 * nor a short code clears.
	 */
	@Override
	protected void onViewInit() {
		super.onViewInit();
		notifyEvent(QueryEventType.QUERY_AVAILABLE_FUNDS);
	}
}
