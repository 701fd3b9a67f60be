/*
 * Buy-entry screen that builds a DebitEntrustRequest2 order with entrust type "6", side "1" and
 * debit source "1", and passes it to showConfirmDialog. maskAccount sends a MarginBuyableQuery for
 * the current stock item and account. shouldHandle parses the reply with function id 702 and shows
 * the enable amount on success or the error info on failure. Every other function id is handed to
 * super.shouldHandle.
 */
package com.wellebex.winner.application.hsactivity.trade.refinance.specialmargin;

import android.os.Bundle;
import android.view.View;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.busi.margin.MarginBuyableQuery;
import com.wellebex.armo.sdk.common.trade.DebitEntrustRequest2;
import com.wellebex.armo.sdk.common.trade.StockCodeRequest2;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.trade.base.activity.TradeBuyActivity;
import com.wellebex.winner.application.hsactivity.trade.items.TradeMarketEntrustView;
import com.wellebex.winner.data.constants.TradeConstants;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

public class SpecialMarginRZMRActivity extends TradeBuyActivity {

	TradeMarketEntrustView marketEntrustView;

	/**
	 * A reply counts as a success when its error number is empty or "0". A failure with empty
	 * error info shows nothing and leaves the enable amount unchanged.
	 */
	private void handleHistoryMenuClick(MarginBuyableQuery request) {
		if (StringUtils2.isEmpty((CharSequence) request.getErrorNo()) || "0".equals(request.getErrorNo())) {
			entrustView.setEnableAmount(request.getEnableAmount());
		} else {
			if (!StringUtils2.isEmpty((CharSequence) request.getErrorInfo()))
				showMessage(request.getErrorInfo());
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
			request.setEntrustType("6");
			request.setEntrustBs("1");
			// For the limit entry the typed price is sent; any other property sends "1" as the
			// price.
			if (TradeConstants.limitEntrust.equals(((TradeMarketEntrustView) entrustView)
					.getEntrustPropName())) {
				request.setEntrustPrice(entrustView.getPrice());
			} else {
				request.setEntrustPrice("1");
			}
			request.setEntrustProp(((TradeMarketEntrustView) entrustView)
					.getEntrustProp());
			request.setDebitSource("1");
			showConfirmDialog(request);

		}
	}

	@Override
	public void initContent(Bundle extra) {
		setContentView(R.layout.trade_stock_marketbuy_activity);
		super.initContent(extra);
		// The value left after initContent is 704, which overwrites this 715.
		submitRequestId = 715;
		priceCheckEnabled = false;
		marketEntrustView = (TradeMarketEntrustView) entrustView;
		marketEntrustView.setAddProp0(true);
		marketEntrustView.setEntrustPropAdapter("1");
		marketEntrustView.setPriceRowVisibility(View.VISIBLE);
		submitRequestId = 704;
	}

	/**
	 * The code parameter is sent as the entrust price. When prop is empty or code0, code must be a
	 * non-empty number or the method returns; any other prop forces the price to "1". For example,
	 * prop empty and code "abc" sends nothing, while another prop with code "abc" sends price "1".
	 */
	@Override
	protected void maskAccount(String code) {
		if (stockItem != null) {
			String account = entrustView.getStockAccount();
			if (account != null && account.length() > 0) {
				String prop = entrustView.getEntrustProp();
				if (StringUtils2.isEmpty((CharSequence) prop) || TradeConstants.code0.equals(prop)) {
					if (StringUtils2.isEmpty((CharSequence) code) || !StringUtils2.isNumber(code)) {
						return;
					}
					// An empty prop is replaced by code0's string form, so the query always
					// carries an explicit property.
					prop = TradeConstants.code0.toString();
				} else {
					code = "1";
				}

				MarginBuyableQuery request = new MarginBuyableQuery();
				request.setStockAccount(account);
				request.setExchangeType(entrustView.getExchangeType());
				// The stock code comes from stockItem, not from the code parameter.
				request.setStockCode(stockItem.getCode());
				request.setEntrustPrice(code);
				request.setEntrustProp(prop);
				request.setEntrustType("6");
				request.setDebitSource("1");
				TradeRequestSender.sendRequest(request, requestCallback);
			} else {
				showMessage("\u80a1\u4e1c\u4ee3\u7801\u4e0d\u5b58\u5728!");
			}
		}
	}

	@Override
	protected boolean shouldHandle(ResponseMessage response) {
		boolean handled = false;
		// A null response returns false without calling super.shouldHandle.
		if (response == null) {
			handled = false;
		} else {
			switch (response.getFunctionId()) {
			case 702:
				MarginBuyableQuery request = new MarginBuyableQuery(
						response.getResponseData());
				handleHistoryMenuClick(request);
				handled = true;
				break;
			default:
				handled = super.shouldHandle(response);
				break;
			}
		}
		return handled;
	}

	@Override
	public CharSequence getTitleText() {
		return "\u878d\u8d44\u4e70\u5165";
	}

	@Override
	protected String getEntrustNo(ResponseMessage response) {
		DebitEntrustRequest2 request = new DebitEntrustRequest2(
				response.getResponseData());
		return request.getEntrustNo();
	}

	@Override
	protected void loadNextPage() {
		// Sends a StockCodeRequest2 with no fields set; its reply goes to requestCallback.
		StockCodeRequest2 request = new StockCodeRequest2();
		TradeRequestSender.sendBizRequestAsync(request, requestCallback, true);
	}
}
