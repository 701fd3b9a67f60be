/*
 * Provides a cash-subscription form whose code lookup goes through an OfflineLinkageViewGroup. Its
 * CodeChangedListener delivers only fund replies as StockInfoRequest. A reply is cached in
 * fundInfo, sets and refreshes the account for its exchange type, and fills upper and lower
 * cash-limit views. It is then forwarded as a Stock to statusListener. Clearing the code empties
 * the amount, the available number and both limit views. Price and amount are the same raw text,
 * checked by NumberValidator.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.packet.info.StockInfoRequest;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.util.NumberValidator;

public class TradeETFxianjinrengouView extends TradeItemView {
	/**
	 * Display-only fields, filled by the code listener and emptied in onCleared.
	 */
	private TextView enableNumView;
	private TextView rengouUpView;
	private TextView rengouDownView;
	private EditText amountEdit;
	private OfflineLinkageViewGroup offlineLinkageGroup;
	/**
	 * Sole cached reply; exchange type and name are null until a lookup succeeds.
	 */
	StockInfoRequest fundInfo;

	public TradeETFxianjinrengouView(Context context) {
		super(context);
	}

	public TradeETFxianjinrengouView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Uses its own layout, unlike the other ETF forms, which share etf_shengou_view.
		inflate(getContext(), R.layout.etf_xianjinrengou_view, this);
		enableNumView = (TextView) findViewById(R.id.enable_num);
		amountEdit = (EditText) findViewById(R.id.price_amount);
		rengouUpView = (TextView) findViewById(R.id.rengou_up);
		rengouDownView = (TextView) findViewById(R.id.rengou_down);
		offlineLinkageGroup = (OfflineLinkageViewGroup) findViewById(R.id.LinkedGroup);
		offlineLinkageGroup.setCodeLabel("认购代码");
		offlineLinkageGroup.setNameLabel("认购名称");

		// Hands the available-number TextView to the inherited enableView field.
		enableView = enableNumView;

		offlineLinkageGroup
				.setCodeChangedListener(new OfflineLinkageViewGroup.CodeChangedListener() {

					@Override
					public void onCleared() {
						enableNumView.setText("");
						amountEdit.setText("");
						rengouUpView.setText("");
						rengouDownView.setText("");
						fundInfo = null;
					}

					@Override
					public void onStockFound(StockInfoRequest info) {
						fundInfo = info;
						// setAccountsForCode runs before updateStockAccount, as in the shengou
						// view.
						setAccountsForCode(info.getExchangeType());
						updateStockAccount();
						Stock stock = new Stock();
						SecurityCode security = new SecurityCode();
						security.setCode(info.getStockCode());
						stock.setSecurity(security);
						stock.setName(info.getStockName());
						// The cash maximum and minimum are only displayed; checkXianjinAmount does
						// not compare the amount against them.
						rengouUpView.setText(info.getCashMax());
						rengouDownView.setText(info.getCashMin());

						if (statusListener != null) {
							statusListener.onStockSelected(stock);
						}
					}
				});
	}

	@Override
	public void resetAll(boolean enabled) {
		// The limit views and available number are cleared only by onCleared, not here.
		offlineLinkageGroup.clearInput(enabled);
		amountEdit.setText("");
	}

	public boolean checkXianjinAmount() {
		String amount = amountEdit.getText().toString();
		// A non-zero result is a string resource id for the error shown.
		int stringResId = NumberValidator.checkAmount(amount);
		if (stringResId != 0) {
			showErrorRes(stringResId);
			return false;
		}
		return true;
	}

	@Override
	public String getAmount() {
		// Delegates to getPrice, so an empty field returns "" rather than "0".
		return getPrice();
	}

	@Override
	public String getCode() {
		return offlineLinkageGroup.getCode();
	}

	@Override
	public String getExchangeType() {
		// Only fund replies exist for this form, so there is no stockInfo to consult.
		if (fundInfo != null) {
			return fundInfo.getExchangeType();
		}
		return null;
	}

	@Override
	public String getFXPrice() {
		return null;
	}

	@Override
	public String getPrice() {
		return amountEdit.getText().toString();
	}

	@Override
	public String getStockName() {
		if (fundInfo != null) {
			return fundInfo.getStockName();
		}
		return null;
	}

	@Override
	public String getSubmitConfirmMessage() {
		// Code and name are read from the offline group's current text, not from fundInfo.
		String message = "股票代码：" + offlineLinkageGroup.getCode();
		message += "\n" + "股票名称:" + offlineLinkageGroup.getName();
		message += "\n" + "股东账号:" + getStockAccount();
		message += "\n" + "认购金额:" + getPrice();
		return message;
	}

	@Override
	public boolean validateAll() {
		// The first failing check wins: account, then amount, then the code.
		if (!checkStockAccount()) {
			return false;
		}
		if (!checkXianjinAmount()) {
			return false;
		}
		if (!offlineLinkageGroup.isValid()) {
			return false;
		}

		return true;
	}

	@Override
	public void setCode(String code) {
		offlineLinkageGroup.setCode(code);
	}

	@Override
	public void setEnableAmount(String amount) {
	}

	@Override
	public void setExchangeType(String exchangeType) {
	}

	@Override
	public void setKeyBoard(MySoftKeyBoard keyboard) {
		// One soft keyboard serves both the amount field and the code field.
		keyboard.bindEditText(amountEdit);
		keyboard.bindEditText(offlineLinkageGroup.getEditText());
	}
}
