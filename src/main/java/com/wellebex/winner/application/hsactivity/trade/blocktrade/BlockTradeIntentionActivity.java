/*
 * Lets the user enter and submit a block trade intention order, adding quantity, contact, phone,
 * counterpart seat and agreement number fields to the code, price and account state that
 * BlockTradeActivity holds. initContent sets shareholderAccount and tradeType from the activity
 * id, binds the views and loads accounts and balance. When the user submits, onEntrust validates
 * through checkInput, then showConfirmDialog shows a scrollable summary. Confirming that summary
 * calls sendEntrust, which builds an EntrustOrderRequest and sends it to responseHandler.
 * onEntrustSucceeded clears the form and queries the balance again.
 */
package com.wellebex.winner.application.hsactivity.trade.blocktrade;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade.request.EntrustOrderRequest;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

/**
 * 大宗交易意向申报
 */
public class BlockTradeIntentionActivity extends BlockTradeActivity {

	/**
	 * Sent unformatted as the entrust amount and echoed in the confirmation dialog.
	 */
	private EditText rgCountEdit; // 委托数量
	private EditText contactEdit;// 联系人
	private EditText phoneEdit;// 联系手段

	/**
	 * The seat and agreement fields are required only for ids ending -5 and -6, but sendEntrust
	 * always sends their text, even when empty.
	 */
	private EditText seatEdit; // 对方席位
	private EditText conferEdit; // 约定号

	/**
	 * Must run after setContentView in initContent, or findViewById returns null; it also binds
	 * the base class's balance and buyable views.
	 */
	private void initViews() {
		enableBalanceView = (TextView) findViewById(R.id.block_trade_enableMoney_TV);
		buyableView = (TextView) findViewById(R.id.block_trade_entrustMaxCount_TV);
		rgCountEdit = (EditText) findViewById(R.id.block_trade_rgCount_ET);

		contactEdit = (EditText) findViewById(R.id.block_trade_contact_ET);
		phoneEdit = (EditText) findViewById(R.id.block_trade_phone_ET);

		seatEdit = (EditText) findViewById(R.id.block_trade_seat_ET);
		conferEdit = (EditText) findViewById(R.id.block_trade_confer_ET);
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, which shows exactly one message.
	 * The method returns true only when every check for the current activity id passes. For
	 * example, id "1-21-53-5" skips the contact and phone checks but needs seat and agreement
	 * number.
	 */
	private boolean checkInput(String stockCode, String price, String amount,
			String stockAccount) {
		boolean isValid = false;
		if (stockCode == null || stockCode.trim().length() <= 0) {
			showMessage("代码不能为空!");
		} else if (stockAccount == null || stockAccount.trim().length() <= 0) {
			showMessage("股东账号不能为空!");
		} else if (!StringUtils2.isValidNumber(price)) {
			showMessage("委托价格格式不正确,请重新输入!");
		} else if (!StringUtils2.isValidAmount(amount)) {
			showMessage("委托数量格式不正确,请重新输入!");
		} else {
			if ("1-21-53-1".equals(getActivityId())
					|| "1-21-53-2".equals(getActivityId())
					|| "1-21-53-3".equals(getActivityId())
					|| "1-21-53-4".equals(getActivityId())) {
				// Unlike phone, contact is not trimmed, so a contact of only spaces passes while a
				// phone of only spaces fails.
				String contact = contactEdit.getText().toString();
				if (contact == null || contact.length() <= 0) {
					showMessage("联系人不能为空!");
					return isValid;
				}
				String phone = phoneEdit.getText().toString();
				if (phone == null || phone.trim().length() <= 0) {
					showMessage("联系方式不能为空!");
					return isValid;
				}
			}
			// Ids outside the listed ones reach isValid = true without checking any of the extra
			// fields.
			if ("1-21-53-5".equals(getActivityId())
					|| "1-21-53-6".equals(getActivityId())) {
				String seat = seatEdit.getText().toString();
				if (seat == null || seat.trim().length() <= 0) {
					showMessage("对方席位不能为空!");
					return isValid;
				}
				String confer = conferEdit.getText().toString();
				if (confer == null || confer.trim().length() <= 0) {
					showMessage("约定号不能为空!");
					return isValid;
				}
			}
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Returns the dialog already shown; the entrust button stays disabled until OK, Cancel or a
	 * back-press cancel runs.
	 */
	private AlertDialog showConfirmDialog(final String exchangeType,
			final String price, final String stockCode) {
		CharSequence[][] info = getWinnerApp().getTradeConfigManager()
				.getCurrentAccount().getSortedPairs();
		// When account pairs are not loaded, a typed request 1 is sent and a loading dialog shown,
		// but the dialog is still built with the previous marketCode.
		if (info == null) {
			showLoadingDialog();
			TradeRequestSender.sendTypedRequest(responseHandler, 1);
		}
		if (info == null || info[0].length == 0) {
			showMessage("股东账号获取错误！");
		} else {
			// Row 0 of the pairs is only tested for emptiness; row 1, indexed by the spinner
			// position, gives the account that sendEntrust sends.
			marketCode = info[1][accountSpinner.getSelectedItemPosition()]
					.toString();
		}
		String stockcodeString = getResources().getString(
				R.string.loffund_stockaccount)
				+ "  :  " + marketCode;
		StringBuilder codenameBuilder = new StringBuilder();
		codenameBuilder.append(
				getResources().getString(R.string.bjhg_agency_code_name))
				.append("  :  ")
				.append(stockNameView.getText().toString());

		StringBuilder stockcodeBuilder = new StringBuilder();
		stockcodeBuilder.append(
				getResources().getString(R.string.bjhg_agency_code)).append(
				"  :  ");
		stockcodeBuilder.append(stockCode);
		String codenumString = stockcodeBuilder.toString();

		StringBuilder stocktypeBuilder = new StringBuilder();
		stocktypeBuilder.append(
				getResources().getString(R.string.lof_entrust_price)).append(
				"  :  ");
		stocktypeBuilder.append(price);
		String stockprice = stocktypeBuilder.toString();

		StringBuilder priceBuilder = new StringBuilder();
		priceBuilder.append(
				getResources().getString(R.string.entrust_amount))
				.append("  :  ");
		priceBuilder.append(rgCountEdit.getText().toString());

		String numString = priceBuilder.toString();

		StringBuilder contactBuilder = new StringBuilder();
		contactBuilder.append("联系人      :  ");
		contactBuilder.append(contactEdit.getText().toString());

		String contact = contactBuilder.toString();

		StringBuilder phoneBuilder = new StringBuilder();
		phoneBuilder.append("联系方式  :  ");
		phoneBuilder.append(phoneEdit.getText().toString());

		String phone = phoneBuilder.toString();

		StringBuilder seatBuilder = new StringBuilder();
		seatBuilder.append("对方席位  :  ");
		seatBuilder.append(seatEdit.getText().toString());

		String seat = seatBuilder.toString();

		StringBuilder conferBuilder = new StringBuilder();
		conferBuilder.append("约定号      :  ");
		conferBuilder.append(conferEdit.getText().toString());

		String confer = conferBuilder.toString();

		// Rows sit in a vertical container inside a ScrollView so all ten lines stay reachable on
		// small screens; every row is shown whatever the activity id.
		LinearLayout llContainer = new LinearLayout(this);
		ScrollView sv = new ScrollView(this);
		LinearLayout dialogContainer = new LinearLayout(this);
		TextView stockcodeTV = new TextView(getApplicationContext());
		stockcodeTV.setText(stockcodeString);
		stockcodeTV.setTextColor(Color.WHITE);
		stockcodeTV.setTextSize(16);
		TextView stockcodeTV2 = new TextView(getApplicationContext());
		stockcodeTV2.setText(codenumString);
		stockcodeTV2.setTextColor(Color.WHITE);
		stockcodeTV2.setTextSize(16);
		TextView codeNameTV = new TextView(getApplicationContext());
		codeNameTV.setText(codenameBuilder.toString());
		codeNameTV.setTextColor(Color.WHITE);
		codeNameTV.setTextSize(16);
		TextView stockType = new TextView(getApplicationContext());
		stockType.setText(stockprice);
		stockType.setTextColor(Color.WHITE);
		stockType.setTextSize(16);
		TextView pricelabel = new TextView(getApplicationContext());
		pricelabel.setText(numString);
		pricelabel.setTextColor(Color.WHITE);
		pricelabel.setTextSize(16);
		TextView contactTV = new TextView(getApplicationContext());
		contactTV.setText(contact);
		contactTV.setTextColor(Color.WHITE);
		contactTV.setTextSize(16);
		TextView phoneTV = new TextView(getApplicationContext());
		phoneTV.setText(phone);
		phoneTV.setTextColor(Color.WHITE);
		phoneTV.setTextSize(16);
		TextView seatTV = new TextView(getApplicationContext());
		seatTV.setText(seat);
		seatTV.setTextColor(Color.WHITE);
		seatTV.setTextSize(16);
		TextView conferTV = new TextView(getApplicationContext());
		conferTV.setText(confer);
		conferTV.setTextColor(Color.WHITE);
		conferTV.setTextSize(16);

		TextView summary = new TextView(getApplicationContext());
		summary.setText("确定要发出委托吗?");
		summary.setTextColor(Color.WHITE);
		summary.setTextSize(16);
		dialogContainer.setPadding(10, 10, 10, 10);
		dialogContainer.addView(stockcodeTV);
		dialogContainer.addView(stockcodeTV2);
		dialogContainer.addView(codeNameTV);
		dialogContainer.addView(stockType);
		dialogContainer.addView(pricelabel);
		dialogContainer.addView(contactTV);
		dialogContainer.addView(phoneTV);
		dialogContainer.addView(seatTV);
		dialogContainer.addView(conferTV);
		dialogContainer.addView(summary);
		dialogContainer.setOrientation(LinearLayout.VERTICAL);
		sv.addView(dialogContainer);
		llContainer.addView(sv);
		// Disabled to block a second submission while the dialog is up; each of the three
		// listeners below re-enables it.
		entrustButton.setEnabled(false);

		android.content.DialogInterface.OnClickListener listener = new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showLoadingDialog();
				// Code, exchange type and price are the values captured when the dialog was built;
				// the remaining fields are read again from the edits inside sendEntrust.
				sendEntrust(stockCode, exchangeType, price);
				entrustButton.setEnabled(true);
			}
		};
		android.content.DialogInterface.OnClickListener cancelListener = new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				entrustButton.setEnabled(true);
			}
		};
		AlertDialog alertDialog = new AlertDialog.Builder(this).setPositiveButton(
				android.R.string.ok, listener).setNegativeButton(
				android.R.string.cancel, cancelListener).setIcon(
				android.R.drawable.ic_dialog_alert).setView(llContainer)
				.create();
		alertDialog.setTitle(getTitleText());
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				entrustButton.setEnabled(true);
			}
		});
		alertDialog.show();
		return alertDialog;
	}

	@Override
	public void onEntrustSucceeded() {
		stockCodeEdit.setText("");
		stockNameView.setText("");
		priceEdit.setText("");
		queryCode = null;
		exchangeType = null;
		security = null;
		buyableView.setText("");
		marketCode = null;
		rgCountEdit.setText("");
		contactEdit.setText("");
		phoneEdit.setText("");
		seatEdit.setText("");
		conferEdit.setText("");
		queryEnableBalance();
	}

	@Override
	public void onEntrust() {
		String stockCode = stockCodeEdit.getText().toString();
		String price = priceEdit.getText().toString();
		String stockAccount = marketCode;
		boolean isValid = checkInput(stockCode, price, rgCountEdit.getText()
				.toString(), stockAccount);
		if (isValid) {
			AlertDialog dialog = showConfirmDialog(exchangeType, price,
					stockCode);
			dialog.show();
		}
	}

	/**
	 * Maps the activity id to the two order flags: suffixes -1/-2 give "a", -3/-4 "b", -5/-6 "c",
	 * and an odd suffix gives tradeType "1", an even one "2". Other ids leave shareholderAccount
	 * at "a" from initContent and tradeType unchanged.
	 */
	public void isStockCodeValid() {
		if ("1-21-53-1".equals(getActivityId())) {
			shareholderAccount = "a";
			tradeType = "1";
		}
		if ("1-21-53-2".equals(getActivityId())) {
			shareholderAccount = "a";
			tradeType = "2";
		}
		if ("1-21-53-3".equals(getActivityId())) {
			shareholderAccount = "b";
			tradeType = "1";
		}
		if ("1-21-53-4".equals(getActivityId())) {
			shareholderAccount = "b";
			tradeType = "2";
		}
		if ("1-21-53-5".equals(getActivityId())) {
			shareholderAccount = "c";
			tradeType = "1";
		}
		if ("1-21-53-6".equals(getActivityId())) {
			shareholderAccount = "c";
			tradeType = "2";
		}
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		// The layout must be set before initViews, and initViews before loadNextPage, which limits
		// input on the bound fields.
		setContentView(R.layout.blocktrade_intention_activity);
		// Default for ids that isStockCodeValid does not match.
		shareholderAccount = "a";
		failMessage = "委托操作失败!";
		sendOnLoad = true;
		isStockCodeValid();
		Log.e("lcf", tradeType);
		onClose();
		initViews();
		loadNextPage();
		reloadAccounts();
		queryEnableBalance();

	}

	protected void sendEntrust(String stockCode, String exchangeType,
			String price) {
		EntrustOrderRequest entrustRequester = new EntrustOrderRequest();
		entrustRequester.setStockCode(stockCode);
		entrustRequester.setExchangeType(exchangeType);
		entrustRequester.setStockAccount(marketCode);
		entrustRequester.setEntrustProp(shareholderAccount);
		entrustRequester.setEntrustBs(tradeType);
		entrustRequester.setConfirmFlag("1");
		String totalCost = rgCountEdit.getText().toString();
		StringUtils2.formatNumber(totalCost, 0);
		String priceTemp = priceEdit.getText().toString();
		entrustRequester.setEntrustPrice("" + StringUtils2.formatPrice(priceTemp));
		entrustRequester.setEntrustAmount(rgCountEdit.getText().toString());
		entrustRequester.setRelationName(contactEdit.getText().toString());
		entrustRequester.setRelationTel(phoneEdit.getText().toString());

		entrustRequester.setPropSeatNo(seatEdit.getText().toString());
		entrustRequester.setCbpconferId(conferEdit.getText().toString());

		// The reply goes to the base class's responseHandler, which leads to onEntrustSucceeded
		// when the order is accepted.
		TradeRequestSender.sendTradeRequest(entrustRequester, responseHandler);

	}

	@Override
	public void loadNextPage() {
		super.loadNextPage();
		InputLimitUtils.limitInput(rgCountEdit);
		InputLimitUtils.limitInput(contactEdit);
		InputLimitUtils.limitInput(phoneEdit);
		InputLimitUtils.limitInput(seatEdit);
		InputLimitUtils.limitInput(conferEdit);
	}
}
