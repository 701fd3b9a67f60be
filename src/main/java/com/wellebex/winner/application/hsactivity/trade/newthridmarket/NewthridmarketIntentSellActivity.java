/*
 * Sell-entry screen that reuses the parent's sell entrust flow with a fixed entrust property.
 * initContent must set the layout before calling the parent, then fixes the direction, the submit
 * request id and the property on the entry view. onSubmit copies the entry view's fields into an
 * order request and hands it to the confirmation dialog. Amount input is ignored, and loading the
 * next page sends a stock position request.
 */
package com.wellebex.winner.application.hsactivity.trade.newthridmarket;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.entrust.EntrustOrderRequest;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.hsactivity.trade.base.activity.SellEntrustActivity;
import com.wellebex.winner.application.hsactivity.trade.items.TradeSpecialPropEntrustView;
import com.wellebex.winner.request.TradeRequestSender;

public class NewthridmarketIntentSellActivity extends SellEntrustActivity {
	@Override
	protected void onSubmit() {
		// Submission stops without building a request when price checking is off or the parent's
		// validation fails.
		if (!priceCheckEnabled || !canSubmit()) {
			return;
		}
		EntrustOrderRequest radioOrderReq = new EntrustOrderRequest();
		radioOrderReq.setExchangeType(entrustView.getExchangeType());
		radioOrderReq.setStockCode(entrustView.getCode());
		radioOrderReq.setEntrustAmount(entrustView.getAmount());
		radioOrderReq.setEntrustPrice(entrustView.getPrice());
		// Direction and property are hard-coded to the same values that initContent gives
		// setDirection and the entry view, so the two must be changed together.
		radioOrderReq.setEntrustBs("2");
		radioOrderReq.setEntrustProp("a");
		radioOrderReq.setStockAccount(entrustView.getStockAccount());
		showConfirmDialog(radioOrderReq);
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.trade_special_prop_entrust_activity);
		super.initContent(savedInstanceState);
		setDirection("2");
		submitRequestId = 332;
		((TradeSpecialPropEntrustView) entrustView).setEntrustProp("a");
	}


	@Override
	protected boolean shouldHandle(ResponseMessage message) {
		if (!super.shouldHandle(message)) {
		}
		return false;
	}

	@Override
	protected String getEntrustNo(ResponseMessage message) {
		EntrustOrderRequest entrustOrderRequest = new EntrustOrderRequest();
		return entrustOrderRequest.getEntrustNo();
	}

	@Override
	protected void onAmountInput(String data) {
	}

	@Override
	protected void setStock(Stock stock) {
		super.setStock(stock);
		maskAccount(null);
	}

	@Override
	protected void loadNextPage() {
		TradeRequestSender.sendStockPositionRequest(requestCallback, null, false);
	}
}
