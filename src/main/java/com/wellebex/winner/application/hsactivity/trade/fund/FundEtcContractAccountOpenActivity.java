/*
 * Opens a fund TA account under company code "99". initContent builds the spinners, then
 * openAccount sends a fund-account query and a client-info query. One callback handles every reply
 * by function id: 7414 looks for an existing "99" account, 415 fills the read-only identity
 * fields, and 7421 is the open-account reply. The submit button shows a confirmation dialog, and
 * confirming calls submitOpenAccount. That method builds the request from the spinners, the edits
 * and the stored client info. After a successful open, the dialog's OK runs both queries again.
 */
package com.wellebex.winner.application.hsactivity.trade.fund;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.trade3.ClientInfoQuery;
import com.wellebex.armo.sdk.common.packet.trade.fund.FundAccountOpenRequest;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

import java.util.List;

public class FundEtcContractAccountOpenActivity extends TradeAccountActivity
		implements View.OnClickListener {

	/**
	 * Parallel to cardTypeCodes: both hold 21 entries, and index i of one matches index i of the
	 * other, so a spinner position maps straight to a code.
	 */
	private static final String[] cardTypeNames = { "身份证", "外国护照 ", "营业执照",
			"军官证", "社会保障号", "解放军文职干部证", "警官证", "解放军士兵证", "户口簿", "港澳回乡通行证",
			"台湾通行证及其他有效旅行证", "本国护照", "武警文职干部证", "武警士兵证", "社会团体", "临时身份证",
			"全国组织机构代码", "海外客户编号", "境外身份证", "港澳台居民身份证", "其他有效证件" };

	/**
	 * Looked up by spinner position in submitOpenAccount and searched by code in the 415 reply.
	 */
	private static final String[] cardTypeCodes = { "0", "1", "2", "3", "4",
			"C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "P", "Q",
			"R", "S", "X" };
	/**
	 * Used both to detect an existing account in the 7414 rows and as the company sent in the open
	 * request; it matches the single company spinner entry "[99]沪市TA".
	 */
	private static String fundCompanyCode = "99";
	
	/**
	 * Shared by all three requests, so every reply goes through the same function-id branch.
	 */
	private ResponseHandler callback = new ResponseHandler() {

		@Override
		public void onComplete() {
			// The loading dialog is dismissed here and again in handleResult, whichever of the two
			// runs.
			dismissLoadingDialog();
		}

		@Override
		public void handleResult(Message msg) {
			dismissLoadingDialog();
			ResponseMessage message = (ResponseMessage) msg.obj;
			byte[] receivedData = message.getData();
			int functionId = message.getFunctionId();
			if (functionId == 7414) {
				QueryResponse result = new QueryResponse(receivedData);
				// Scans the rows for a fund_company equal to "99"; the break stops after the first
				// match, so at most one dialog appears.
				for (int i = 0; i < result.getRowCount(); i++) {
					result.setIndex(i);
					String tmp = result.getString("fund_company");
					if (fundCompanyCode.equals(tmp)) {
						new AlertDialog.Builder(FundEtcContractAccountOpenActivity.this)
								.setTitle("账户已开")
								.setMessage("沪市TA账号已开")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Submitting is blocked only once the user confirms
												// the dialog; until then the button stays enabled.
												submitButton.setEnabled(false);
											}
										}).create().show();
						break;
					}
				}
			} else if (415 == functionId) {
				// Kept for submitOpenAccount. Until this reply arrives, accountInfo stays null and
				// the extra client fields are left out of the request.
				accountInfo = new ClientInfoQuery(receivedData);
				mobileEdit.setText(accountInfo.getMobiletelephone());
				String cardType = accountInfo.getIdKind();
				// Codes are distinct, so at most one position matches; an unknown id kind leaves
				// the spinner on its current selection.
				for (int i = 0; i < cardTypeCodes.length; i++) {
					if (cardTypeCodes[i].equals(cardType)) {
						cardTypeSpinner.setSelection(i);
					}
				}
				cardNoEdit.setText(accountInfo.getIdNo());
			} else if (7421 == functionId) {
				FundAccountOpenRequest result = new FundAccountOpenRequest(
						receivedData);

				// Only an error number of exactly "0" counts as success; an empty or null one is
				// reported as a failure.
				if (!"0".equals(result.getErrorNo())) {
					StringUtils2.showToast(FundEtcContractAccountOpenActivity.this,
							"开户失败,错误信息：" + result.getErrorInfo());
				} else {
					new AlertDialog.Builder(FundEtcContractAccountOpenActivity.this)
							.setTitle("开户请求")
							.setMessage("开户请求发送成功")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Runs the account and client-info queries again, so
											// the existing-account check is repeated after the
											// open.
											openAccount();
										}
									}).create().show();
				}
			}
		}
	};
	private ClientInfoQuery accountInfo;
	private Spinner companySpinner;
	private Spinner typeSpinner;
	private Spinner stockAccountSpinner;
	private Spinner cardTypeSpinner;
	private EditText cardNoEdit;
	private EditText mobileEdit;
	private Button submitButton;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_btn:
			showConfirmDialog();
			break;
		default:
			break;
		}
	}

	private void initViews() {
		companySpinner = (Spinner) findViewById(R.id.account_open_company);
		stockAccountSpinner = (Spinner) findViewById(R.id.account_open_stockaccount);
		typeSpinner = (Spinner) findViewById(R.id.account_open_type);
		cardTypeSpinner = (Spinner) findViewById(R.id.account_open_card_type);
		cardNoEdit = (EditText) findViewById(R.id.account_open_card_no);
		// The card number, the mobile number and, further down, the card type are filled from the
		// 415 reply, not typed by the user.
		cardNoEdit.setEnabled(false);
		mobileEdit = (EditText) findViewById(R.id.account_open_mobile);
		mobileEdit.setEnabled(false);
		submitButton = (Button) findViewById(R.id.ok_btn);
		submitButton.setOnClickListener(this);
		ScrollView sv = (ScrollView) findViewById(R.id.sv);
		secondarySoftKeyBoard = new MySoftKeyBoard(this, 0);
		secondarySoftKeyBoard.setScrollView(sv);
		secondarySoftKeyBoard.bindEditText(cardNoEdit);
		secondarySoftKeyBoard.bindEditText(mobileEdit);
		ArrayAdapter<String> companyAdapter = new ArrayAdapter<String>(
				FundEtcContractAccountOpenActivity.this,
				android.R.layout.simple_spinner_item, new String[] { "[99]沪市TA" });
		companyAdapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
		companySpinner.setAdapter(companyAdapter);
		// Expects the current session to hold a stock account list under key "1"; the list is
		// copied into an array for the adapter.
		List<String> stocks = WinnerApplication.getInstance()
				.getTradeConfigManager().getCurrentSession().getStockAccountMap().get("1");
		String[] stockNos = new String[stocks.size()];
		for (int i = 0; i < stocks.size(); i++) {
			stockNos[i] = stocks.get(i);
		}
		ArrayAdapter<String> stockAccountAdapter = new ArrayAdapter<String>(
				FundEtcContractAccountOpenActivity.this,
				android.R.layout.simple_spinner_item, stockNos);
		stockAccountAdapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
		stockAccountSpinner.setAdapter(stockAccountAdapter);
		ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(
				FundEtcContractAccountOpenActivity.this,
				android.R.layout.simple_spinner_item, new String[] { "首次开户",
						"新增开户" });
		typeAdapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
		typeSpinner.setAdapter(typeAdapter);
		ArrayAdapter<String> cardTypeAdapter = new ArrayAdapter<String>(
				FundEtcContractAccountOpenActivity.this,
				android.R.layout.simple_spinner_item, cardTypeNames);
		cardTypeAdapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
		cardTypeSpinner.setAdapter(cardTypeAdapter);
		cardTypeSpinner.setEnabled(false);
	}

	private void openAccount() {
		// Both requests below are answered by the same callback, and each reply dismisses the
		// loading dialog, so the first reply to arrive hides it.
		showLoadingDialog();
		TradeRequestSender.queryFundAccounts(callback);
		queryAccountInfo();
	}

	private void queryAccountInfo() {
		TradeRequestSender.sendRequest(new ClientInfoQuery(), callback);
	}

	private void showConfirmDialog() {
		StringBuffer msgBuffer = new StringBuffer();
		// Company and stock account lines are added only when something is selected. The type and
		// card type spinners always have items from their fixed arrays, so they are read without a
		// check.
		if (companySpinner.getSelectedItem() != null) {
			msgBuffer.append("基金公司:").append(
					companySpinner.getSelectedItem().toString()).append("\n");
		}
		if (stockAccountSpinner.getSelectedItem() != null) {
			msgBuffer.append("股东账号:").append(
					stockAccountSpinner.getSelectedItem().toString()).append(
					"\n");
		}
		msgBuffer.append("申请类别:").append(
				typeSpinner.getSelectedItem().toString()).append("\n");
		msgBuffer.append("证件类别:").append(
				cardTypeSpinner.getSelectedItem().toString()).append("\n");
		msgBuffer.append("证件号码:").append(cardNoEdit.getText().toString())
				.append("\n");
		msgBuffer.append("联系电话:").append(mobileEdit.getText().toString())
				.append("\n");

		new AlertDialog.Builder(FundEtcContractAccountOpenActivity.this)
				.setTitle(R.string.tradeconfirm_dialog_title)
				.setMessage(msgBuffer.toString())
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// The dialog is dismissed before submitOpenAccount shows its own
								// loading dialog.
								submitOpenAccount();
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							// Cancel does nothing beyond the default dialog close.
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).setIcon(android.R.drawable.ic_menu_agenda).show();
	}

	private void submitOpenAccount() {
		showLoadingDialog();
		FundAccountOpenRequest request = new FundAccountOpenRequest();

		// Maps the spinner position to a code; for example, position 5 ("解放军文职干部证") sends "C".
		request.setIdKind(cardTypeCodes[cardTypeSpinner.getSelectedItemPosition()]);
		request.setIdNo(cardNoEdit.getText().toString());

		request.setFundCompany(fundCompanyCode);

		// The agent fields repeat the client's own id kind, id number, name and phone.
		request.setAgentIdKind(cardTypeCodes[cardTypeSpinner.getSelectedItemPosition()]);

		request.setAgentIdNo(cardNoEdit.getText().toString());
		// The open type is the position as text: "首次开户" sends "0" and "新增开户" sends "1".
		request.setOpenType(String.valueOf(typeSpinner.getSelectedItemPosition()));
		if (stockAccountSpinner.getSelectedItem() != null) {
			request.setStockAccount(stockAccountSpinner.getSelectedItem().toString());
		}
		request.setMobileTel(mobileEdit.getText().toString());
		// Address, name, organ prop, zipcode, email and phones come only from the 415 reply; they
		// are absent if that reply has not arrived.
		if (accountInfo != null) {
			request.setAddress(accountInfo.getAddress());
			request.setClientName(accountInfo.getClientName());
			request.setOrganProp(accountInfo.getOrganProp());
			request.setZipcode(accountInfo.getZipcode());
			request.setEmail(accountInfo.getEMail());
			request.setAgentName(accountInfo.getClientName());
			request.setPhone(accountInfo.getMobiletelephone());
			request.setAgentPhone(accountInfo.getMobiletelephone());
		}

		TradeRequestSender.sendRequest(request, callback);
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		// The layout must be set before initViews looks up its views, and openAccount starts both
		// queries as soon as the screen is built.
		setContentView(R.layout.fund_etc_contract_account_open_activity);
		initViews();
		openAccount();
	}
}
