/*
 * Buy-side bond repurchase screen ("债券回购") built on the sell entrust base, with "2" passed to
 * setDirection and "1" as the submitted direction. maskAccount checks the account, entrust
 * property and price, then asks for the available amount in one of two ways chosen by the runtime
 * setting bond_repo_circuit. Replies arrive at repurchaseListener; unless they are the submit
 * reply, they pass through dispatchMessage. shouldHandle writes the amount into entrustView.
 * onSubmit packs the form into an EntrustConfirmPacket with property "4" for the confirm dialog.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import android.os.Bundle;
import android.os.Message;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.BondEnableQuery;
import com.wellebex.armo.sdk.common.trade3.EntrustEligibilityRequest;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustConfirmPacket;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.trade.base.activity.SellEntrustActivity;
import com.wellebex.winner.data.constants.TradeConstants;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;

public class BondRepurchaseActivity extends SellEntrustActivity {
	@Override
	protected void onSubmit() {
		if (!this.canSubmit())
			return;

		EntrustConfirmPacket request = new EntrustConfirmPacket();
		request.setExchangeType(entrustView.getExchangeType());
		request.setStockCode(entrustView.getCode());
		request.setEntrustAmount(entrustView.getAmount());
		request.setEntrustPrice(entrustView.getPrice());
		request.setEntrustBs("1");
		request.setEntrustProp("4");
		request.setStockAccount(entrustView.getStockAccount());
		showConfirmDialog(request);
	}

	@Override
	public void initContent(Bundle icicle) {
		setContentView(R.layout.trade_stock_buystock_activity);
		super.initContent(icicle);
		this.setDirection("2");
		submitLabel = "委托买入";
		entrustView.setEnableAmountLabel("可融");
		setSubmitButton(0, "买入");
	}

	@Override
	protected void maskAccount(String price) {
		if (null == stockItem) {
			return;
		}
		String stockAccount = entrustView.getStockAccount();
		if (stockAccount == null || stockAccount.length() <= 0) {
			this.showToast("股东代码不存在!");
			return;
		}
		String entrustProp = entrustView.getEntrustProp();
		// Only a blank or default entrust property requires a non-empty numeric price. Any other
		// property skips the price check, and the price is not used further in this method.
		if (StringUtils2.isEmpty((CharSequence) entrustProp) || TradeConstants.defaultEntrustProp.equals(entrustProp)) {
			if (StringUtils2.isEmpty((CharSequence) price) || !StringUtils2.isNumber(price)) {
				return;
			}
			TradeConstants.defaultEntrustProp.toString();
		}

		if (TradeAccountHelper.isLoggedIn()) {

			// A setting of 0 asks through a BondEnableQuery. Any other value sends an eligibility
			// request with property 4 and direction 1.
			if (getWinnerApp().getRuntimeConfig().getInt("bond_repo_circuit") == 0) {
				BondEnableQuery request = new BondEnableQuery();
				request.setStockAccount(stockAccount);
				request.setExchangeType(entrustView.getExchangeType());
				request.setStockCode(stockItem.getCode());
				TradeRequestSender.sendTradeRequest(request, repurchaseListener);
			} else {
				EntrustEligibilityRequest req = new EntrustEligibilityRequest();
				req.setStockAccount(stockAccount);
				req.setExchangeType(entrustView.getExchangeType());
				req.setStockCode(stockItem.getCode());
				req.setEntrustProp("4");
				req.setEntrustBs("1");
				TradeRequestSender.sendEligibilityRequest(req, repurchaseListener);
			}
		}
	}

	@Override
	protected boolean shouldHandle(ResponseMessage responseMessage) {
		// A 409 reply is parsed as a BondEnableQuery and supplies the bond financing amount. A 301
		// reply is parsed as an eligibility result and supplies the enable amount. Both land in
		// the same field, and other ids go to the superclass.
		if (409 == responseMessage.getFunctionId()) {
			BondEnableQuery entrustRequest = new BondEnableQuery(responseMessage.getMessageBody());

			entrustView.setEnableAmount(entrustRequest.getBondFinAmount());
		} else if (301 == responseMessage.getFunctionId()) {
			EntrustEligibilityRequest req = new EntrustEligibilityRequest(responseMessage.getMessageBody());
			entrustView.setEnableAmount(req.getEnableAmount());
		} else {
			return super.shouldHandle(responseMessage);
		}
		return true;
	}

	@Override
	public CharSequence getTitleText() {
		return "债券回购";
	}

	@Override
	protected String getEntrustNo(ResponseMessage responseMessage) {
		return new EntrustConfirmPacket(responseMessage.getMessageBody()).getEntrustNo();
	}

	/**
	 * Every request from this screen reports here: the submit reply re-enables the button and goes
	 * to handleEntrustResult, and the rest go through dispatchMessage.
	 */
	protected ResponseHandler repurchaseListener = new ResponseHandler() {

		@Override
		public void handleResult(Message message) {
			ResponseMessage responseMessage = (ResponseMessage) message.obj;
			// check entrust
			if (responseMessage.getFunctionId() == submitRequestId) {
				setButtonEnabled(true);
				handleEntrustResult(responseMessage);
			} else {
				BondRepurchaseActivity.this.dispatchMessage(responseMessage);
			}
		}

		@Override
		public void onComplete() {
			if (isLoadingShowing()) {
				dismissLoadingDialog();
			}
			if (!BondRepurchaseActivity.this.isOkButtonEnabled()) {
				setButtonEnabled(true);
			}
		}

		@Override
		protected void onErrorMessage(ResponseMessage responseMessage) {
			// A 301 error shows nothing and skips onComplete, so the loading and button state stay
			// as they are. Any other error shows the server text and resets through onComplete.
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
		// Position replies go to repurchaseListener and share its routing.
		TradeRequestSender.sendStockPositionRequest(repurchaseListener, null, TradeAccountHelper.isCreditAccount());
	}
}
