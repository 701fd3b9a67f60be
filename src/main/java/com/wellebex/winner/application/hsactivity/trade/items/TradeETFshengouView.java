/*
 * Provides the form for an ETF order with a code in a LinkageViewGroup and a quantity in an
 * EditText. Lookup replies arrive through a StatusListener. Either reply kind is cached in
 * stockInfo or fundInfo, sets the accounts for its exchange type, refreshes the chosen account,
 * and is forwarded as a Stock to statusListener. Clearing the code empties the inputs and both
 * caches. Price and amount are the same text, and validateAll checks account, amount and code in
 * turn.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.packet.info.ExchangeStockRequest;
import com.wellebex.armo.sdk.common.packet.info.StockInfoRequest;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.util.NumberValidator;
import com.wellebex.winner.util.StringUtils2;

public class TradeETFshengouView extends TradeItemView {

	private TextView enablePriceView;
	/**
	 * Public, unlike the other fields, so other classes can reach the amount field and linkage
	 * group directly.
	 */
	public EditText amountEdit;
	public LinkageViewGroup linkageGroup;
	/**
	 * Cached replies, nulled together in onCleared; the getters prefer stockInfo when both are
	 * set.
	 */
	StockInfoRequest fundInfo;
	ExchangeStockRequest stockInfo;

	public TradeETFshengouView(Context context) {
		super(context);
	}

	public TradeETFshengouView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initViews() {
		super.initViews();
		// The rengou_price row is not relabelled here, so it keeps the text from the layout.
		inflate(getContext(), R.layout.etf_shengou_view, this);
		enablePriceView = (TextView) findViewById(R.id.enable_price);
		amountEdit = (EditText) findViewById(R.id.price_amount);
		linkageGroup = (LinkageViewGroup) findViewById(R.id.LinkedGroup);
		linkageGroup.setCodeLabel("申购代码");
		linkageGroup.setNameLabel("股票名称");
		// Hands the available-price TextView to the inherited enableView field.
		enableView = enablePriceView;

		linkageGroup.setStatusChangedListener(new LinkageViewGroup.StatusListener() {

			@Override
			public void onCleared() {
				enablePriceView.setText("");
				amountEdit.setText("");
				fundInfo = null;
				stockInfo = null;
			}

			/**
			 * 根据股票查询响应结果
			 */
			@Override
			public void onStockFound(ExchangeStockRequest info) {
				stockInfo = info;
				// Both lookup paths call setAccountsForCode and then updateStockAccount, in that
				// order.
				setAccountsForCode(stockInfo.getExchangeType());
				updateStockAccount();

				Stock stock = new Stock();
				// The stock type is cast to int for the SecurityCode constructor.
				stock.setSecurity(new SecurityCode(stockInfo.getStockCode(),
						(int) stockInfo.getStockType()));
				stock.setName(stockInfo.getStockName());

				if (statusListener != null) {
					statusListener.onStockSelected(stock);
				}
			}

			/**
			 * 根据基金查询响应结果
			 */
			@Override
			public void onStockDetail(StockInfoRequest info) {
				fundInfo = info;
				setAccountsForCode(fundInfo.getExchangeType());
				updateStockAccount();
				Stock stock = new Stock();
				// A fund reply supplies only the code to the SecurityCode.
				SecurityCode security = new SecurityCode();
				security.setCode(fundInfo.getStockCode());
				stock.setSecurity(security);
				stock.setName(fundInfo.getStockName());

				if (statusListener != null) {
					statusListener.onStockSelected(stock);
				}
			}
		});
	}

	@Override
	public void resetAll(boolean enabled) {
		linkageGroup.clearInput(enabled);
		// The available-price text is cleared directly here, as well as in onCleared.
		enablePriceView.setText("");
		amountEdit.setText("");
	}

	protected boolean checkShengouAmount() {
		// A non-zero result from checkAmount is a string resource id for the error shown.
		int stringResId = NumberValidator.checkAmount(amountEdit.getText()
				.toString());
		if (stringResId != 0) {
			showErrorRes(stringResId);
			return false;
		}
		return true;
	}

	@Override
	public String getAmount() {
		String amount = amountEdit.getText().toString();
		// An empty field becomes "0"; for example, "" yields "0" and "500" stays "500".
		amount = StringUtils2.isBlank(amount) ? "0" : amount;
		return amount;
	}

	@Override
	public String getCode() {
		return linkageGroup.getCode();
	}

	@Override
	public String getExchangeType() {
		if (stockInfo != null) {
			return stockInfo.getExchangeType();
		} else if (fundInfo != null) {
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
		// Price mirrors getAmount, so typing 500 gives "500" for both, and an empty field gives
		// "0" for both.
		return getAmount();
	}

	@Override
	public String getStockName() {
		if (stockInfo != null) {
			return stockInfo.getStockName();
		} else if (fundInfo != null) {
			return fundInfo.getStockName();
		}
		return null;
	}

	@Override
	public String getSubmitConfirmMessage() {
		String message = "股票代码：" + linkageGroup.getCode();
		message += "\n" + "股票名称:" + linkageGroup.getName();
		message += "\n" + "股东账号:" + getStockAccount();
		// The amount appears under a quantity label, read through getAmount, so an empty field
		// shows 0.
		message += "\n" + "申购数量:" + getAmount();
		return message;
	}

	@Override
	public boolean validateAll() {
		// The first failing check wins: account, then amount, then the linkage group's code.
		if (!checkStockAccount()) {
			return false;
		}
		if (!checkShengouAmount()) {
			return false;
		}
		if (!linkageGroup.isValid()) {
			return false;
		}

		return true;
	}

	@Override
	public void setCode(String code) {
		linkageGroup.setCode(code);
	}

	@Override
	public void setEnableAmount(String amount) {
	}

	@Override
	public void setExchangeType(String exchangeType) {
	}

	@Override
	public void setKeyBoard(MySoftKeyBoard keyboard) {
		// The amount field and the code field share the one soft keyboard.
		keyboard.bindEditText(amountEdit);
		keyboard.bindEditText(linkageGroup.getEditText());
	}
}
