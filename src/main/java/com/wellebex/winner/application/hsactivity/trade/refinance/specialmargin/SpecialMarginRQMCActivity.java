/*
 * Sell-entry screen that builds a DebitEntrustRequest2 order with entrust type "7", side "2" and
 * debit source "1", and passes it to showConfirmDialog. initContent casts entrustView to
 * TradeMarketEntrustView and limits the entrust-property choice to a single limit entry. Each
 * non-empty amount input sends a MarginSloSellableQuery built from the current code, account and
 * property, plus the price when it is numeric. The reply with function id 703 is parsed in
 * shouldHandle, and the enable amount from its first row is shown. An empty amount clears the
 * enable amount and sends no query.
 */
package com.wellebex.winner.application.hsactivity.trade.refinance.specialmargin;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.busi.margin.MarginSloSellableQuery;
import com.wellebex.armo.sdk.common.trade.DebitEntrustRequest2;
import com.wellebex.armo.sdk.common.trade.request.refpreapply.FundAccountRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.trade.base.activity.SellEntrustActivity;
import com.wellebex.winner.application.hsactivity.trade.items.TradeMarketEntrustView;
import com.wellebex.winner.data.constants.TradeConstants;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class SpecialMarginRQMCActivity extends SellEntrustActivity {
	/**
	 * The same object as entrustView, cast once in initContent; it is null before that point.
	 */
	TradeMarketEntrustView marketEntrustView;

	/**
	 * The list holds only TradeConstants.limitEntrust, so the dropdown offers exactly one choice.
	 */
	private void initEntrustPropAdapter() {
		List entrustProps = new ArrayList();
		entrustProps.add(TradeConstants.limitEntrust);
		ArrayAdapter entrustPropAdapter = new ArrayAdapter(this,
				R.layout.trade_mktbuy_item, entrustProps);
		entrustPropAdapter
				.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
		marketEntrustView.setEntrustPropAdapter(entrustPropAdapter);
	}

	private void updateEnableAmount(MarginSloSellableQuery request) {
		if (request != null) {
			// A reply without rows shows "0". Otherwise the first row is made current before the
			// enable amount is read from the same response.
			if (request.getRowCount() <= 0) {
				entrustView.setEnableAmount("0");
			} else {
				request.setIndex(0);
				entrustView.setEnableAmount(request.getEnableAmount());
			}

		}
	}

	@Override
	protected void onSubmit() {
		if (canSubmit()) {

			DebitEntrustRequest2 request = new DebitEntrustRequest2();

			request.setStockAccount(entrustView.getStockAccount());
			request.setStockCode(entrustView.getCode());
			request.setExchangeType(entrustView.getExchangeType());
			request.setEntrustAmount(entrustView.getAmount());
			request.setEntrustType("7");
			request.setEntrustBs("2");
			// For the limit entry the typed price is sent; for any other property name the price
			// is fixed at "1". For example, the limit entry with a typed price of "10.5" sends
			// "10.5".
			if (TradeConstants.limitEntrust.equals(((TradeMarketEntrustView) entrustView)
					.getEntrustPropName())) {
				request.setEntrustPrice(entrustView.getPrice());
			} else {
				request.setEntrustPrice("1");
			}
			request.setEntrustProp(entrustView.getEntrustProp());
			request.setDebitSource("1");
			// The request is not sent here; it goes to showConfirmDialog.
			showConfirmDialog(request);
		}
	}

	@Override
	public void initContent(Bundle extra) {
		setContentView(R.layout.trade_stock_marketbuy_activity);
		super.initContent(extra);
		// The direction "2" matches the entrust side "2" that onSubmit puts on the order.
		setDirection("2");
		submitRequestId = 9019;
		priceCheckEnabled = true;
		// The cast throws if entrustView is not a TradeMarketEntrustView. It must come after
		// super.initContent and before initEntrustPropAdapter, which uses marketEntrustView.
		marketEntrustView = (TradeMarketEntrustView) entrustView;
		marketEntrustView.setAddProp0(true);
		marketEntrustView.setAutoSetEntrustProp(false);
		marketEntrustView.setPriceRowVisibility(View.VISIBLE);
		// After initContent submitRequestId holds 704, which replaces the 9019 assigned earlier.
		submitRequestId = 704;
		initEntrustPropAdapter();
	}

	@Override
	protected boolean shouldHandle(ResponseMessage response) {
		boolean handled = false;
		// Only function id 703 is claimed here. Every other response returns false, and
		// super.shouldHandle is not consulted.
		switch (response.getFunctionId()) {
		case 703:
			MarginSloSellableQuery request = new MarginSloSellableQuery(
					response.getResponseData());
			updateEnableAmount(request);
			handled = true;
			break;
		}
		return handled;
	}

	@Override
	public CharSequence getTitleText() {
		return "\u878d\u5238\u5356\u51fa";
	}

	@Override
	protected String getEntrustNo(ResponseMessage response) {
		DebitEntrustRequest2 request = new DebitEntrustRequest2(
				response.getResponseData());
		return request.getEntrustNo();
	}

	@Override
	protected void onAmountInput(String amount) {
		// Blank input clears the enable amount instead of querying, so a stale value is not left
		// on screen.
		if (StringUtils2.isEmpty((CharSequence) amount)) {
			entrustView.setEnableAmount("");
		} else {
			MarginSloSellableQuery request = new MarginSloSellableQuery();

			request.setExchangeType(entrustView.getExchangeType());
			request.setStockCode(entrustView.getCode());
			request.setEntrustProp(entrustView.getEntrustProp());
			request.setStockAccount(entrustView.getStockAccount());

			// A price that is not numeric is left out of the query rather than sent as typed.
			if (StringUtils2.isNumber(marketEntrustView.getPrice()))
				request.setEntrustPrice(marketEntrustView.getPrice());
			request.setDebitSource("1");
			TradeRequestSender.sendRequest(request, requestCallback);
		}

	}

	@Override
	protected void loadNextPage() {
		// Sends a FundAccountRequest with no fields set; its reply goes to requestCallback.
		FundAccountRequest request = new FundAccountRequest();
		TradeRequestSender.sendBizRequestAsync(request, requestCallback, true);
	}
}
