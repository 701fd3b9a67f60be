/*
 * A repurchase-buy entrust form with a Shenzhen stock account spinner, a product spinner,
 * read-only product details and an editable amount. The base class looks up these widgets by
 * `Label` through `getSpinner` and `getView` to fill and read them. Changing the product sends
 * `SPINNER_SELECT` so the base class can refresh the details. `check` requires a product code and
 * a valid amount before deferring to the base check, and `reset` and `clear` both empty the
 * amount.
 */
package com.wellebex.winner.application.hsactivity.trade.szbjhg;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.base.model.Label;
import com.wellebex.winner.application.hsactivity.trade.items.TradeEntrustMainView;
import com.wellebex.winner.tools.Tool;

import java.util.List;

public class BjhgBuyEntrustView extends TradeEntrustMainView {

	private Spinner stockAccount;
	private Spinner productName;
	private TextView productCode;
	private TextView entrustUnit;
	private TextView deadline;
	private TextView limitUnit;
	private TextView endRate;
	private TextView aheadRate;
	private TextView enableMoney;
	private EditText entrustAmount;

	public BjhgBuyEntrustView(Context context) {
		super(context);
	}

	@Override
	protected int inflateLayout() {
		return 2130968649;
	}

	@Override
	protected void init() {
		super.init();

		stockAccount = (Spinner) findViewById(2131689840);
		productName = (Spinner) findViewById(2131689841);
		productCode = (TextView) findViewById(2131689842);
		entrustUnit = (TextView) findViewById(2131689843);
		deadline = (TextView) findViewById(2131689844);

		limitUnit = (TextView) findViewById(2131689845);
		endRate = (TextView) findViewById(2131689851);
		aheadRate = (TextView) findViewById(2131689852);
		enableMoney = (TextView) findViewById(2131689853);
		entrustAmount = (EditText) findViewById(2131689855);
		// stock accounts of the Shenzhen exchange ("2")
		List<String> list = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getStockAccountMap().get("2");
		String[] items = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			items[i] = list.get(i);
		}
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
				getContext(), 2130969120, items);
		adapter.setDropDownViewResource(2130969124);
		stockAccount.setAdapter(adapter);
		bindSoftKeyBoard(entrustAmount);
		// Only product changes trigger a query here; no listener is set on the account spinner.
		productName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				sendAction(QueryEventType.SPINNER_SELECT);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	@Override
	public Spinner getSpinner(Label label) {
		return Label.name == label ? productName : Label.stockaccount == label ? stockAccount :
				super.getSpinner(label);
	}

	@Override
	public TextView getView(Label label) {
		// Each label maps to one field: for example `rate` gives `endRate`, while `rate_row` gives
		// `aheadRate`. Unmatched labels fall through to the base class.
		return Label.amount == label ? entrustAmount : Label.code == label ? productCode :
				Label.available_funds == label ? enableMoney : Label.rate == label ? endRate : Label.rate_row == label ?
				aheadRate : Label.date == label ? deadline : Label.limitunit ==
				label ? limitUnit : Label.entrustunit == label ? entrustUnit : super.getView(label);
	}

	@Override
	public boolean check() {
		// The code field is filled from the selected product, so an empty code means no product
		// has been loaded yet.
		if (Tool.isTrimEmpty(productCode.getText().toString())) {
			Tool.showToast("产品代码不能为空");
			return false;
		}
		if (!checkDouble(entrustAmount)) {
			Tool.showToast("回购金额错误，请检查");
			return false;
		}
		return super.check();
	}

	@Override
	public void reset() {
		super.reset();
		entrustAmount.setText("");
	}

	@Override
	protected void clear() {
		super.clear();
		entrustAmount.setText("");
	}
}
