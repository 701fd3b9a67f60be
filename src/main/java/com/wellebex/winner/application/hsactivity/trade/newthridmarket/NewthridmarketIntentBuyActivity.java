/*
 * Intent-quote buy screen on TradeBuyActivity: onSubmit builds a direction "1" order with entrust
 * prop "a" and no market flag, and passes it to showConfirmDialog. initContent sets the layout,
 * runs the base setup, then sets submitRequestId and the entry view's prop. maskAccount sends an
 * eligibility check for a typed price, and loadNextPage asks for stock positions rather than
 * agreements.
 */
package com.wellebex.winner.application.hsactivity.trade.newthridmarket;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade3.EntrustEligibilityRequest;
import com.wellebex.armo.sdk.common.entrust.EntrustOrderRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.trade.base.activity.TradeBuyActivity;
import com.wellebex.winner.application.hsactivity.trade.items.TradeSpecialPropEntrustView;
import com.wellebex.winner.request.TradeRequestSender;

public class NewthridmarketIntentBuyActivity extends TradeBuyActivity {

	@Override
	protected void onSubmit() {
		// Nothing is built unless priceCheckEnabled is set and canSubmit passes.
		if (!priceCheckEnabled)
			return;
		if (!canSubmit())
			return;

		EntrustOrderRequest request = new EntrustOrderRequest();
		request.setExchangeType(entrustView.getExchangeType());
		request.setStockCode(entrustView.getCode());
		request.setEntrustAmount(entrustView.getAmount());
		request.setEntrustPrice(entrustView.getPrice());
		request.setEntrustBs("1");
		request.setEntrustProp("a");
		request.setStockAccount(entrustView.getStockAccount());

		showConfirmDialog(request);
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.trade_special_prop_entrust_activity);

		super.initContent(savedInstanceState);
		
		// Set after super.initContent, so anything the base setup does with submitRequestId runs
		// before 332 is in place.
		submitRequestId = 332;

		((TradeSpecialPropEntrustView) entrustView)
				.setEntrustProp("a");// 意向报价
	}

	@Override
	protected void maskAccount(String number) {
		// A null or empty price sends nothing; a missing stock account shows a message instead.
		if (null == number || number.length() == 0) {
			return;
		}
		String stockAccount = entrustView.getStockAccount();
		if (null == stockAccount || stockAccount.length() <= 0) {
			showMessage("股东代码不存在!");
			return;
		}
		// The prop read back here is the "a" set in initContent.
		String entrustProp = entrustView.getEntrustProp();
		EntrustEligibilityRequest request = new EntrustEligibilityRequest();
		request.setStockAccount(stockAccount);
		request.setExchangeType(entrustView.getExchangeType());
		request.setStockCode(stockItem.getCode());
		request.setEntrustPrice(number);
		request.setEntrustProp(entrustProp);
		request.setEntrustBs("1");
		
		TradeRequestSender.sendBizRequestD(request, requestCallback);
	}

	@Override
	protected boolean shouldHandle(ResponseMessage responseMessage) {
		// The base handling still runs, but false is returned in every case.
		super.shouldHandle(responseMessage);
		return false;
	}

	@Override
	protected String getEntrustNo(ResponseMessage responseMessage) {
		return new EntrustOrderRequest().getEntrustNo();
	}

	@Override
	protected void loadNextPage() {
		// Requests positions with a null second argument and false as the flag.
		TradeRequestSender.sendStockPositionRequest(requestCallback,null,false);
	}

}
