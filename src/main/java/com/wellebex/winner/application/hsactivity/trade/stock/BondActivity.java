/*
 * Sell-side screen for bond reverse repo ("债券逆回购"), reusing the buy entrust layout with a "卖出"
 * button. Given a price, maskAccount checks the stock account and entrust property, then queries
 * eligibility and the priced entrust data through requestListener. Replies are routed by function
 * id: the submit reply goes to handleEntrustResult, and everything else goes through
 * dispatchMessage. onSubmit packs the form into an EntrustConfirmPacket with direction "2" and
 * property "4" for the confirm dialog.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import android.os.Bundle;
import android.os.Message;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade3.EntrustEligibilityRequest;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustConfirmPacket;
import com.wellebex.armo.sdk.common.trade3.StockEntrustRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.trade.base.activity.TradeBuyActivity;
import com.wellebex.winner.data.constants.TradeConstants;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;

public class BondActivity extends TradeBuyActivity {

	@Override
	protected void onSubmit() {
		if (!this.canSubmit())
			return;
		EntrustConfirmPacket request = new EntrustConfirmPacket();
		request.setExchangeType(entrustView.getExchangeType());
		request.setStockCode(entrustView.getCode());
		request.setEntrustAmount(entrustView.getAmount());
		request.setEntrustPrice(entrustView.getPrice());
		request.setEntrustBs("2");
		request.setEntrustProp("4");
		request.setStockAccount(entrustView.getStockAccount());
		showConfirmDialog(request);
	}

	@Override
	public void initContent(Bundle icicle) {
		setContentView(R.layout.trade_stock_buystock_activity);
		super.initContent(icicle);
		submitLabel = "委托卖出";
		entrustView.setEnableAmountLabel("可逆");
		setSubmitButton(1, "卖出");
	}

	@Override
	protected void maskAccount(String price) {
		// Returns early when there is no selected stock item or no account. With a blank or
		// default entrust property, an empty or non-numeric price also stops here. Any other
		// property replaces the price with "1".
		if (null == stockItem) {
			return;
		}
		String stockAccount = entrustView.getStockAccount();
		if (stockAccount == null || stockAccount.length() <= 0) {
			this.showToast("股东代码不存在!");
			return;
		}
		String entrustProp = entrustView.getEntrustProp();
		if (StringUtils2.isEmpty((CharSequence) entrustProp) || TradeConstants.defaultEntrustProp.equals(entrustProp)) {
			if (!StringUtils2.isEmpty((CharSequence) price) && StringUtils2.isNumber(price)) {
				TradeConstants.defaultEntrustProp.toString();
			} else {
				return;
			}
		} else {
			price = "1";
		}
		if (TradeAccountHelper.isLoggedIn()) {

			// When the runtime setting bond_repo_circuit is 0, an eligibility request with
			// property 4 and direction 2 goes out first. The priced request below is sent with
			// either setting.
			if (getWinnerApp().getRuntimeConfig().getInt("bond_repo_circuit") == 0) {
				EntrustEligibilityRequest req = new EntrustEligibilityRequest();
				req.setStockAccount(stockAccount);
				req.setExchangeType(entrustView.getExchangeType());
				req.setStockCode(stockItem.getCode());
				req.setEntrustProp("4");
				req.setEntrustBs("2");
				TradeRequestSender.sendEligibilityRequest(req, requestListener);
			}
			TradeRequestSender.sendEntrustWithPrice(false, requestListener, stockItem.getCode(), stockAccount, false,
					entrustView.getExchangeType(), "4", price);
		}
	}

	@Override
	protected boolean shouldHandle(ResponseMessage responseMessage) {
		// A function 300 reply sets the fund-used-days row, which is hidden for a blank or "0"
		// value. It updates the enable amount only when bond_repo_circuit is nonzero. All other
		// ids fall back to the superclass.
		if (300 == responseMessage.getFunctionId()) {
			StockEntrustRequest entrustRequest = new StockEntrustRequest(responseMessage.getMessageBody());
			String usedDays = entrustRequest.getFieldValue("fund_used_days");
			if (StringUtils2.isBlank(usedDays) || "0".equals(usedDays)) {
				entrustView.setUseDayLayoutVisible(false);
			} else {
				entrustView.setUseDayLayoutVisible(true);
				entrustView.setUseDay(usedDays);
			}
			if (getWinnerApp().getRuntimeConfig().getInt("bond_repo_circuit") != 0) {
				entrustView.setEnableAmount(entrustRequest.getEnableAmount());
			}
		} else {
			return super.shouldHandle(responseMessage);
		}
		return true;
	}

	@Override
	public CharSequence getTitleText() {
		return "债券逆回购";
	}

	@Override
	protected String getEntrustNo(ResponseMessage responseMessage) {
		return new EntrustConfirmPacket(responseMessage.getMessageBody()).getEntrustNo();
	}

	protected ResponseHandler requestListener = new ResponseHandler() {

		@Override
		public void handleResult(Message message) {
			ResponseMessage responseMessage = (ResponseMessage) message.obj;
			// The submit reply re-enables the button before its result is handled; every other
			// reply is passed to dispatchMessage.
			if (responseMessage.getFunctionId() == submitRequestId) {
				setButtonEnabled(true);
				handleEntrustResult(responseMessage);
			} else {
				BondActivity.this.dispatchMessage(responseMessage);
			}
		}

		// Runs when a request finishes and is also called directly from onErrorMessage, so it
		// checks the dialog and button state before changing them.
		@Override
		public void onComplete() {
			if (isLoadingShowing()) {
				dismissLoadingDialog();
			}
			if (!BondActivity.this.isOkButtonEnabled()) {
				setButtonEnabled(true);
			}
		}

		@Override
		protected void onErrorMessage(ResponseMessage responseMessage) {
			// Errors on function 301 are dropped without a message or reset. Any other error shows
			// the server's error info and then runs onComplete.
			if (responseMessage.getFunctionId() == 301) {

			} else {
				ArmoPacket packet = new ArmoPacket(responseMessage.getMessageBody());
				@SuppressWarnings("unused")
				String errorId = packet.getErrorId();

				@SuppressWarnings("unused")
				String errorMessage = responseMessage.getErrorMessage();
				showMessage(responseMessage.getErrorInfo());
				onComplete();
			}
		}

	};

	@Override
	protected void loadNextPage() {
		// Position replies also go to requestListener, so they share its routing; the flag passed
		// is whether the account is a credit account.
		TradeRequestSender.sendStockPositionRequest(requestListener, null, TradeAccountHelper.isCreditAccount());
	}
}
