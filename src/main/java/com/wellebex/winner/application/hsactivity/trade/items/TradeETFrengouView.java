/*
 * Provides the form for an ETF order identified by a code in a LinkageViewGroup, with an amount
 * typed into an EditText. The group reports each lookup through a StatusListener. A stock or fund
 * reply is cached in stockInfo or fundInfo, narrows the accounts by its exchange type, and is
 * passed on as a Stock to the inherited statusListener. Clearing the code drops both caches and
 * empties the inputs. The getters read those caches, with stockInfo winning over fundInfo, and
 * validateAll stops at the first failing check.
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

public class TradeETFrengouView extends TradeItemView {

	private TextView enablePriceView;
	private EditText amountEdit;
	private LinkageViewGroup linkageGroup;

	/**
	 * Set by whichever lookup answered and both reset to null in onCleared; while both are null,
	 * getExchangeType and getStockName return null.
	 */
	StockInfoRequest fundInfo;
	ExchangeStockRequest stockInfo;

	public TradeETFrengouView(Context context) {
		super(context);
	}

	public TradeETFrengouView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Inflation must come before the findViewById calls below or they return null; the same
		// layout is inflated by the shengou and shuhui views, so its rows are relabelled here.
		inflate(getContext(), R.layout.etf_shengou_view, this);
		enablePriceView = (TextView) findViewById(R.id.enable_price);
		amountEdit = (EditText) findViewById(R.id.price_amount);
		linkageGroup = (LinkageViewGroup) findViewById(R.id.LinkedGroup);
		linkageGroup.setCodeLabel("认购代码");
		linkageGroup.setNameLabel("股票名称");
		((TextView) findViewById(R.id.rengou_price)).setText("认购金额");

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
				// setAccountsForCode receives the reply's exchange type before updateStockAccount
				// is called.
				setAccountsForCode(stockInfo.getExchangeType());
				updateStockAccount();

				Stock stock = new Stock();
				// The reply's stock type is cast to int for the SecurityCode constructor.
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

				Stock stock = new Stock();
				// Only the code is copied for a fund; the SecurityCode keeps whatever type its
				// no-argument constructor gives it.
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
		// The cached stockInfo and fundInfo are nulled only in onCleared, not here.
		linkageGroup.clearInput(enabled);
		amountEdit.setText("");
	}

	public boolean checkRengouAmount() {
		// checkAmount returns 0 for an accepted amount and otherwise a string resource id, which
		// is shown as the error.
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
		// An empty field yields "0" instead of "", so the confirm message never shows a blank
		// amount.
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
		// The price is the constant "1"; the order's size is carried by getAmount alone.
		return "1";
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
		// Code and name come from the linkage group's current text rather than from the cached
		// replies.
		String message = "股票代码：" + linkageGroup.getCode();
		message += "\n" + "股票名称:" + linkageGroup.getName();
		message += "\n" + "股东账号:" + getStockAccount();
		message += "\n" + "认购金额:" + getAmount();
		return message;
	}

	@Override
	public boolean validateAll() {
		// The order of checks decides which error the user sees: account first, then amount, then
		// the code.
		if (!checkStockAccount()) {
			return false;
		}
		if (!checkRengouAmount()) {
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
		// One soft keyboard serves both the amount field and the linkage group's code field.
		keyboard.bindEditText(amountEdit);
		keyboard.bindEditText(linkageGroup.getEditText());
	}
}
