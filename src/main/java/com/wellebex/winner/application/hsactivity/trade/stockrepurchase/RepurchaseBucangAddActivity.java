/*
 * Top-up version of the stock picker. It queries stock positions for the exchange type passed in,
 * not financing-kind info. It uses RepurchaseHoldAdapter seeded with the contract's market value,
 * and it requires every entered count to be a whole number before the parent computes and returns
 * the total.
 */
package com.wellebex.winner.application.hsactivity.trade.stockrepurchase;

import com.wellebex.armo.sdk.common.busi.trade.stock.StockPositionQuery;
import com.wellebex.winner.application.hsactivity.trade.stockrepurchase.adapter.RepurchaseHoldAdapter;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

import java.util.Iterator;
import java.util.Map;

public class RepurchaseBucangAddActivity extends RepurchaseNormalAddActivity {
	@Override
	protected String[] getColumnNames() {
		return new String[] { "代码/名称", "库存/需补", "补充股数" };
	}

	@Override
	protected void query() {
		showLoadingDialog();
		// Must equal the function id of the position reply, since the parent's onDataResponse only
		// shows a result whose id matches requestType.
		requestType = 403;
		StockPositionQuery request = new StockPositionQuery();
		request.setPositionStr("");
		if(getIntent() != null){
			request.setExchangeType(getIntent().getStringExtra("exchange_type"));
		}
		TradeRequestSender.sendRequest(request, tradeResponseHandler, true);
	}

	@Override
	protected void finishWithTotal() {
		// With no entered values the parent's handling applies unchanged.
		if (RepurchaseNormalEntrustPage.inputAmounts == null) {
			super.finishWithTotal();
			return;
		}

		Iterator<Map.Entry<Integer, String>> iter = RepurchaseNormalEntrustPage.inputAmounts.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, String> entry = iter.next();
			int index = entry.getKey();
			String value = entry.getValue();
			if (!StringUtils2.isEmpty(value)) {
				// The first non-empty value that is not an integer shows a toast and keeps the
				// picker open. The parent's numeric check then runs on values that passed.
				if (!StringUtils2.isInteger(value)) {
					StringUtils2.showToast("股票数量输入错误，必须为整数");
					return;
				}
			}
		}

		super.finishWithTotal();
	}

	/**
	 * Left empty so initContent sends no kind-info request for this picker.
	 */
	@Override
	protected void requestKindInfo() {
		//do nothing
	}

	@Override
	protected void createInputAdapter() {
		if (getIntent() != null) {
			inputAdapter = new RepurchaseHoldAdapter(this, getIntent()
					.getStringExtra("shizhi"));
		} else {
			inputAdapter = new RepurchaseHoldAdapter(this);
		}
	}

	@Override
	public CharSequence getTitleText() {
		return "选择补仓";
	}
}
