/*
 * Provides an ETF redemption form that also shows the quantity available to redeem. It reuses the
 * subscription layout, hides the available-price row and shows a portion row. Selecting an
 * account, while a statusListener is set, resets the code and calls sendRedemptionQuery. That call
 * needs a code and a cached stock reply, and it sends a StockEntrustRequest. queryHandler reads
 * the reply and posts the available amount into the portion view. Lookups through the linkage
 * group fill stockInfo or fundInfo, and validateAll applies this view's own amount check.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.packet.info.ExchangeStockRequest;
import com.wellebex.armo.sdk.common.packet.info.StockInfoRequest;
import com.wellebex.armo.sdk.common.trade3.StockEntrustRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

public class TradeETFshuhuiView extends TradeItemView {

	private EditText amountEdit;
	private LinkageViewGroup linkageGroup;
	private TextView enableShuhuiPortionView;
	/**
	 * Rows of the shared layout whose visibility is switched in initViews to suit redemption.
	 */
	private TableRow portionRow;
	private TableRow enablePriceRow;
	/**
	 * Only stockInfo feeds sendRedemptionQuery; fundInfo is read only by getExchangeType and
	 * getStockName.
	 */
	ExchangeStockRequest stockInfo;
	StockInfoRequest fundInfo;

	public TradeETFshuhuiView(Context context) {
		super(context);
	}

	public TradeETFshuhuiView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Receives replies to sendRedemptionQuery; onComplete does nothing, and any other function id
	 * is ignored.
	 */
	Handler queryHandler = new ResponseHandler() {

		@Override
		public void onComplete() {
		}

		@Override
		public void handleResult(Message message) {
			ResponseMessage response = (ResponseMessage) message.obj;
			// The reply data is wrapped in a StockEntrustRequest only to read its enable amount.
			if (response.getFunctionId() == 300) {
				final StockEntrustRequest entrust = new StockEntrustRequest(
						response.getData());
				// post queues the text update on the view's UI thread.
				post(new Runnable() {

					@Override
					public void run() {
						enableShuhuiPortionView.setText(entrust
								.getEnableAmount());
					}

				});
			}
		}

	};

	/**
	 * 查询可赎回份额
	 */
	private void sendRedemptionQuery() {
		// Nothing is sent when the code is null or empty, or when no stock reply is cached; a
		// fund-only lookup therefore sends no query.
		String code = getCode();
		if (code == null || code.length() <= 0) {
			return;
		} else {
			if (stockInfo == null) {
				return;
			}
			StockEntrustRequest entrust = new StockEntrustRequest();
			// The sub-system number and entrust direction are constants; account, exchange type
			// and code come from current state.
			entrust.setSubSystemNo(103);
			entrust.setStockAccount(getStockAccount());
			entrust.setExchangeType(stockInfo.getExchangeType());
			entrust.setStockCode(stockInfo.getStockCode());
			// Uses the data-cache value for etf_available_redemption_entrust_prop when it is
			// non-empty, otherwise "N".
			String cacheValue = WinnerApplication.getInstance().getDataCache()
					.getValue("etf_available_redemption_entrust_prop");
			if (!StringUtils2.isEmpty((CharSequence) cacheValue)) {
				entrust.setEntrustProp(cacheValue);
			} else {
				entrust.setEntrustProp("N");
			}
			entrust.setEntrustBs("2");
			// The reply arrives through queryHandler, which fills enableShuhuiPortionView.
			TradeRequestSender.sendQuery(entrust, queryHandler);
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		inflate(getContext(), R.layout.etf_shengou_view, this);
		// Hiding the available-price row and showing the portion row turns the shared layout into
		// the redemption form.
		enablePriceRow = (TableRow) findViewById(R.id.enable_price_row);
		enablePriceRow.setVisibility(View.GONE);
		amountEdit = (EditText) findViewById(R.id.price_amount);
		linkageGroup = (LinkageViewGroup) findViewById(R.id.LinkedGroup);
		linkageGroup.setCodeLabel("赎回代码");
		linkageGroup.setNameLabel("股票名称");
		((TextView) findViewById(R.id.rengou_price)).setText("赎回数量");
		portionRow = (TableRow) findViewById(R.id.enable_shuhui_portion_row);
		portionRow.setVisibility(View.VISIBLE);
		enableShuhuiPortionView = (TextView) findViewById(R.id.enable_shuhui_portion);

		// Each account selection calls onCodeChanged("") and then sendRedemptionQuery, in that
		// order.
		accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Without a statusListener, changing the account neither resets the code nor
				// requeries the portion.
				if (statusListener != null) {
					statusListener.onCodeChanged("");
					sendRedemptionQuery();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		linkageGroup.setStatusChangedListener(new LinkageViewGroup.StatusListener() {

			@Override
			public void onCleared() {
				// The available-portion text is cleared here as well as on reset.
				amountEdit.setText("");
				enableShuhuiPortionView.setText("");
				fundInfo = null;
				stockInfo = null;
			}

			/**
			 * 根据股票查询响应结果
			 */
			@Override
			public void onStockFound(ExchangeStockRequest info) {
				stockInfo = info;
				// Only setAccountsForCode runs here; this view does not call updateStockAccount on
				// a lookup.
				setAccountsForCode(stockInfo.getExchangeType());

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

				Stock stock = new Stock();
				// A fund reply sets only the code; since stockInfo stays null, it never triggers a
				// redemption query.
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
		// Clears the portion text directly as well as relying on the group's clear.
		linkageGroup.clearInput(enabled);
		amountEdit.setText("");
		enableShuhuiPortionView.setText("");
	}

	public boolean checkShuhuiAmount() {
		// Unlike the other forms, the amount is checked here rather than by NumberValidator.
		// Values within 0.0001 of zero count as zero: 0.00005 gives amountiszero, -0.0001 gives
		// amountisnegative, 0.0001 passes, and "abc" gives amountiserror.
		String amountString = amountEdit.getText().toString();
		int stringResId = 0;
		if (StringUtils2.isEmpty((CharSequence) amountString)) {
			stringResId = R.string.amountisnull;
		} else {
			try {
				Double amount = Double.parseDouble(amountString);
				if (amount > -0.0001 && amount < 0.0001) {
					stringResId = R.string.amountiszero;
				} else if (amount <= -0.0001) {
					stringResId = R.string.amountisnegative;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				stringResId = R.string.amountiserror;
			}
		}
		if (stringResId != 0) {
			showErrorRes(stringResId);
			return false;
		}
		return true;
	}

	@Override
	public String getAmount() {
		// No blank-to-"0" substitution: an empty field returns "".
		return amountEdit.getText().toString();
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
		// Returns the same text as getAmount, so price and amount are always equal here.
		return amountEdit.getText().toString();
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
		// The quantity line reads getPrice, which is the raw amount text.
		message += "\n" + "赎回数量:" + getPrice();
		return message;
	}

	@Override
	public boolean validateAll() {
		// Checks run account, then amount, then code; the first failure stops the rest.
		if (!checkStockAccount()) {
			return false;
		}
		if (!checkShuhuiAmount()) {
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
		// One soft keyboard serves both the amount field and the code field.
		keyboard.bindEditText(amountEdit);
		keyboard.bindEditText(linkageGroup.getEditText());
	}
}
