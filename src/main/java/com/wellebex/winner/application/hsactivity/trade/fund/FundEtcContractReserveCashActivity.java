/*
 * Shows the account's current reserved cash balance and its last modify time, and lets the user
 * submit a new reserve amount. initContent builds the form and sends a balance query right away.
 * The OK button validates the typed amount and sends a set request. Both requests reply through
 * the same reserveCashCallback. A query reply fills the read-only fields. A successful set clears
 * the input and queries again, so the shown balance is refreshed.
 */
package com.wellebex.winner.application.hsactivity.trade.fund;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.busi.trade.stock.CashProductWithdrawPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.CashProductWithdrawQuery;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

/**
 * 基金ETC合约-预留资金
 */
public class FundEtcContractReserveCashActivity extends TradeAccountActivity
		implements View.OnClickListener {
	private Spinner moneyTypeSpinner;
	private EditText currentMoneyEdit;
	private EditText timeEdit;
	private EditText modifyEdit;
	private Button okButton;
	private TextView tipText;

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.fund_etc_contract_reserve_cash_activity);
		moneyTypeSpinner = (Spinner) findViewById(R.id.money_type_spinner);

		// The currency spinner holds one fixed entry, and submitReserveCash never reads it, so the
		// amount is sent without a currency choice.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, new String[] { "人民币" });
		adapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
		moneyTypeSpinner.setAdapter(adapter);

		currentMoneyEdit = (EditText) findViewById(R.id.current_money_edit);
		// The balance and time fields are display-only and are filled from the query reply;
		// modifyEdit is the only field that takes input.
		currentMoneyEdit.setEnabled(false);
		timeEdit = (EditText) findViewById(R.id.time_edit);
		timeEdit.setEnabled(false);
		modifyEdit = (EditText) findViewById(R.id.modify_edit);
		modifyEdit.setFocusable(true);
		modifyEdit.setFocusableInTouchMode(true);
		modifyEdit.requestFocus();
		okButton = (Button) findViewById(R.id.ok_btn);
		okButton.setOnClickListener(this);
		tipText = (TextView) findViewById(R.id.tip_text);
		String promptString = WinnerApplication.getInstance().getDataCache()
				.getConfigValue("econtract_prefund_prompt");
		if (!TextUtils.isEmpty(promptString)) {
			// The config text carries literal backslash-n pairs, which become real line breaks
			// here; an empty or missing value leaves tipText untouched.
			tipText.setText(promptString.replace("\\n", "\n"));
		}
		ScrollView sv = (ScrollView) findViewById(R.id.sv);
		// The custom keyboard is bound only to modifyEdit and is given the scroll view sv.
		secondarySoftKeyBoard = new MySoftKeyBoard(this, 0);
		secondarySoftKeyBoard.setScrollView(sv);
		secondarySoftKeyBoard.bindEditText(modifyEdit);

		// Loads the current balance as soon as the form is built.
		onClose();
	}

	/**
	 * Accepts digit groups separated by at most one dot. "12.50" splits into "12" and "50", and
	 * each part is checked by isNumeric before it is sent. "1.2.3" fails the dot count. "." splits
	 * to an empty array and fails. Empty input only shows a prompt toast and sends nothing.
	 */
	private void submitReserveCash() {
		String prefundBalance = modifyEdit.getText().toString();
		if (!StringUtils2.isEmpty((CharSequence) prefundBalance)) {
			boolean isAllNumber = true;
			String[] arr = prefundBalance.split("\\.");
			if (arr.length == 0 || prefundBalance.indexOf('.') != prefundBalance.lastIndexOf('.')) {
				isAllNumber = false;
			}
			for (String string : arr) {
				if (!StringUtils2.isNumeric(string)) {
					isAllNumber = false;
					break;
				}
			}

			if (!isAllNumber) {
				showToast("资金错误");
				return;
			}

			// The loading dialog is shown only after validation passes, so a rejected amount never
			// opens it.
			showLoadingDialog();

			CashProductWithdrawPacket expiryDateSetRequest = new CashProductWithdrawPacket();
			expiryDateSetRequest.setOfcashBalance(prefundBalance);
			TradeRequestSender.sendTradeRequest(expiryDateSetRequest, reserveCashCallback);
		} else {
			showToast("请输入预留资金");
		}
	}

	/**
	 * Sends the balance query; it is also called after a successful set to refresh the shown
	 * values.
	 */
	private void onClose() {
		showLoadingDialog();
		TradeRequestSender.sendTradeRequest(new CashProductWithdrawQuery(), reserveCashCallback);
	}

	/**
	 * Clears the amount field after a successful set, so the next entry starts empty.
	 */
	private void loadNextPage() {
		modifyEdit.setText("");
	}

	/**
	 * Both the balance query and the set request reply here, and the handler tells them apart by
	 * function id. 28504 is parsed as a CashProductWithdrawQuery and 28503 as an
	 * CashProductWithdrawPacket.
	 */
	private ResponseHandler reserveCashCallback = new ResponseHandler() {
		@Override
		public void onComplete() {
			dismissLoadingDialog();
		}

		@Override
		public void handleResult(Message message) {
			ResponseMessage msg = (ResponseMessage) message.obj;
			int function = msg.getFunctionId();
			final byte[] sourceData = msg.getMessageBody();

			dismissLoadingDialog();
			if (function == 28504) {
				CashProductWithdrawQuery response = new CashProductWithdrawQuery(
						sourceData);
				if (response.getAnsDataObj() != null) {
					// Takes the first row whose money type is "0" and stops; if no row matches,
					// both fields keep their previous text.
					for (int i = 0; i < response.getRowCount(); i++) {
						response.setIndex(i);
						if (response.getMoneyType().equals(String.valueOf(0))) {
							currentMoneyEdit.setText(response.getOfcashBalance());
							timeEdit.setText(response.getModifyTime());
							break;
						}
					}
				}
			} else if (function == 28503) {
				CashProductWithdrawPacket response = new CashProductWithdrawPacket(
						sourceData);
				// A non-null answer object counts as success; a null one only shows the failure
				// toast and leaves the input as typed.
				if (response.getAnsDataObj() != null) {
					showToast("预留资金设置成功！");
					loadNextPage();
					onClose();
				} else {
					showToast("预留资金设置失败！");
				}
			}
		}
	};

	@Override
	public CharSequence getTitleText() {
		// The title is the trade config caption for function code "1-21-15-5".
		return WinnerApplication.getInstance().getTradeSysConfig()
				.getFunctionCaption("1-21-15-5");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_btn:
			submitReserveCash();
			break;

		default:
			break;
		}
	}
}
