/*
 * Option buy and sell entry form. It maps FieldName keys onto its code, contract, name, price and
 * amount fields, its covered checkbox, its property spinner and its T-report panel. Text changes
 * in the code and contract fields send the lookup queries. validate checks the required fields and
 * formats before it hands over to the base checks.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.hsactivity.base.helper.InputLimitWatcher;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.option.splitbill.SplitBillView;
import com.wellebex.winner.util.StringUtils2;

// 期权买卖.
public class OptionEntrustView extends BaseEntrustItem {
	private EditText codeEdit;
	private TextView nameView;
	private EditText contractEdit;
	private EditText priceEdit;
	private EditText amountEdit;
	private Spinner propSpinner;
	private TradeTReportView tReportView;
	/**
	 * Holds the code text for which QUERY_CODE was last sent; an empty string means none has been
	 * sent. It stops the query from repeating when the code field reports the same text of six or
	 * more characters again.
	 */
	private String lastCode = "";
	private CheckBox coveredCheck;
	private SplitBillView splitBillView;

	public OptionEntrustView(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.trade_option_entrust_view;
	}

	/**
	 * Returns the input or display view for a field, or null for any name not listed here, such as
	 * prop or covered, which have their own getters.
	 */
	@Override
	public TextView findTextView(FieldName fieldName) {
		TextView view = null;
		switch (fieldName) {
		case code:
			view = codeEdit;
			break;

		case contract:
			view = contractEdit;
			break;

		case name:
			view = nameView;
			break;

		case price:
			view = priceEdit;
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
			// Six characters is the threshold for a full code. Shorter text empties lastCode, so
			// typing the same code again later sends a new query, and it wipes the contract,
			// price, amount, name, checkbox, spinner, T-report data and split bill.
			if (s.length() >= 6) {

				// Example: typing 600000 sends one query and resets the split bill; a second
				// change event carrying 600000 is skipped, while 6000001 differs and queries
				// again.
				if (!lastCode.equals(s.toString())) {
					notifyEvent(QueryEventType.QUERY_CODE);
					splitBillView.reset();
				}
				lastCode = s.toString();
			} else {
				// 清除相关数据
				lastCode = "";
				contractEdit.setText("");
				amountEdit.setText("");
				priceEdit.setText("");
				nameView.setText("");
				coveredCheck.setChecked(false);
				propSpinner.setSelection(0);
				tReportView.clearData();
				splitBillView.reset();
			}
			break;

		case R.id.trade_contract:
			// Unlike the code field there is no last-value check, so each change at eight or more
			// characters sends QUERY_CONTRACT again.
			if (s.length() >= 8) {
				notifyEvent(QueryEventType.QUERY_CONTRACT);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public Spinner getSpinner(FieldName fieldName) {
		Spinner view = null;
		switch (fieldName) {
		case prop:
			view = propSpinner;
			break;

		default:
			break;
		}
		return view;
	}

	@Override
	protected void initViews() {
		codeEdit = (EditText) findViewById(R.id.trade_code);
		tReportView = (TradeTReportView) findViewById(R.id.trade_treport);
		contractEdit = (EditText) findViewById(R.id.trade_contract);
		nameView = (TextView) findViewById(R.id.trade_name);
		coveredCheck = (CheckBox) findViewById(R.id.trade_covered);
		propSpinner = (Spinner) findViewById(R.id.trade_prop);
		priceEdit = (EditText) findViewById(R.id.trade_price);
		amountEdit = (EditText) findViewById(R.id.trade_amount);
		splitBillView = (SplitBillView) findViewById(R.id.option_split_bill_view);
		// The property spinner starts disabled, so the user can't pick from it; within this class
		// it is only ever moved back to position 0.
		propSpinner.setEnabled(false);

		watchText(codeEdit, 1);
		watchText(contractEdit, 3);
		watchText(priceEdit, 10);
		addEditText(amountEdit);

		amountEdit.addTextChangedListener(new InputLimitWatcher(1, 7));

		codeEdit.setTag(R.id.tag_request_focus, findViewById(R.id.trade_code_label));
		contractEdit.setTag(R.id.tag_request_focus, findViewById(R.id.trade_contract_label));
		priceEdit.setTag(R.id.tag_request_focus, findViewById(R.id.trade_price_label));
		amountEdit.setTag(R.id.tag_request_focus, findViewById(R.id.trade_amount_label));

		// A code clicked in the T-report is written into the contract field; stock clicks do
		// nothing.
		tReportView.setOnTReportItemClickListener(new TradeTReportView.OnTReportItemClickListener() {
			@Override
			public void onStockClick(Stock stock) {
			}

			@Override
			public void onCodeClick(String code) {
				contractEdit.setText(code);
			}
		});
	}

	/**
	 * Checks run in order and stop at the first failure, which shows a message and returns false:
	 * code, contract, price and amount must each be non-empty before any parsing.
	 */
	@Override
	public boolean validate() {
		if (TextUtils.isEmpty(getFieldValue(FieldName.code))) {
			StringUtils2.showMessage("标的证券不能为空.");
			return false;
		}
		if (TextUtils.isEmpty(getFieldValue(FieldName.contract))) {
			StringUtils2.showMessage("合约代码不能为空.");
			return false;
		}
		if (TextUtils.isEmpty(getFieldValue(FieldName.price))) {
			StringUtils2.showMessage("委托价格不能为空.");
			return false;
		}
		if (TextUtils.isEmpty(getFieldValue(FieldName.amount))) {
			StringUtils2.showMessage("委托数量不能为空.");
			return false;
		}
		// The amount is read as a whole number and must be at least 1; for example, 0 fails with
		// the greater-than-0 message.
		if (Long.valueOf(getFieldValue(FieldName.amount)) < 1) {
			StringUtils2.showMessage("委托数量必须大于0.");
			return false;
		}
		// The price is parsed only to test its format. A parse failure rejects the entry only when
		// the property spinner is at position 0 or 1; at position 2 or later, text such as abc
		// passes on to the base checks.
		try {
			Float.valueOf(priceEdit.getText().toString());
		} catch (Exception e) {
			// 仅前两种委托属性校验价格格式
			if (propSpinner.getSelectedItemPosition() < 2) {
				StringUtils2.showMessage("输入的价格格式不正确！");
				return false;
			}
		}
		return super.validate();
	}

	/**
	 * Returns the label beside a field, looked up on each call; unlike findTextView, it also
	 * covers prop.
	 */
	@Override
	public TextView getTextView(FieldName fieldName) {
		TextView view = null;
		switch (fieldName) {
		case code:
			view = (TextView)findViewById(R.id.trade_code_label);
			break;

		case contract:
			view = (TextView)findViewById(R.id.trade_contract_label);
			break;

		case name:
			view = (TextView)findViewById(R.id.trade_name_label);
			break;

		case prop:
			view = (TextView)findViewById(R.id.trade_prop_label);
			break;

		case price:
			view = (TextView)findViewById(R.id.trade_price_label);
			break;

		case amount:
			view = (TextView)findViewById(R.id.trade_amount_label);
			break;

		default:
			break;
		}
		return view;
	}

	/**
	 * Clears the code, name, price and amount, and returns the checkbox and the property spinner
	 * to their defaults.
	 */
	@Override
	public void reset() {
		codeEdit.setText("");
		nameView.setText("");
		coveredCheck.setChecked(false);
		propSpinner.setSelection(0);
		priceEdit.setText("");
		amountEdit.setText("");
	}

	@Override
	public CheckBox getCheckBox(FieldName fieldName) {
		if (fieldName == FieldName.covered) {
			return coveredCheck;
		}
		return super.getCheckBox(fieldName);
	}

	/**
	 * Keeps the code and contract text but clears the name, price and amount and restores the
	 * checkbox and spinner defaults.
	 */
	@Override
	protected void onCodeIncomplete() {
		nameView.setText("");
		coveredCheck.setChecked(false);
		propSpinner.setSelection(0);
		priceEdit.setText("");
		amountEdit.setText("");
	}

	/**
	 * The T-report panel is the layout returned for treport; other names fall back to the base
	 * class.
	 */
	@Override
	public LinearLayout getLayout(FieldName fieldName) {
		if (fieldName == FieldName.treport) {
			return tReportView;
		}
		return super.getLayout(fieldName);
	}

	public SplitBillView getSplitBillView() {
		return splitBillView;
	}

	public void setOnTReportTabChangeListener(TradeTReportView.OnTReportTabChangeListener listener) {
		tReportView.setOnTReportTabChangeListener(listener);
	}
}
