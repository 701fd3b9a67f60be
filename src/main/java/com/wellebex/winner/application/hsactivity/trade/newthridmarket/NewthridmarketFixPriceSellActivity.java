/*
 * Fixed-price sell screen built on SellEntrustActivity, mirroring the fixed-price buy but with
 * direction "2". initContent sets the layout, label and request ids before the base setup, then
 * sets the direction and pushes entrustProp into the entry view. onSubmit builds a market-flag "1"
 * order and hands it to showConfirmDialog. loadNextPage always queries agreements with type "6B".
 */
package com.wellebex.winner.application.hsactivity.trade.newthridmarket;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.entrust.EntrustOrderRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.activity.SellEntrustActivity;
import com.wellebex.winner.application.hsactivity.trade.items.TradeSpecialPropEntrustView;
import com.wellebex.winner.request.TradeRequestSender;

public class NewthridmarketFixPriceSellActivity extends SellEntrustActivity {

	/**
	 * Static, so every instance shares it; each constructor call sets it back to "b".
	 */
	public static String entrustProp = "b";
	private Button resetButton;
	private String quoteShowType;

	public NewthridmarketFixPriceSellActivity() {
		entrustProp = "b";
	}

	@Override
	protected void onSubmit() {
		if (!priceCheckEnabled)
			return;
		if (!canSubmit())
			return;

		EntrustOrderRequest request = new EntrustOrderRequest();
		request.setExchangeType(entrustView.getExchangeType());
		request.setStockCode(entrustView.getCode());
		request.setEntrustAmount(entrustView.getAmount());
		request.setEntrustPrice(entrustView.getPrice());
		request.setEntrustBs("2");
		request.setEntrustProp(entrustProp);
		request.setStockAccount(entrustView.getStockAccount());

		request.setMarketFlag("1"); // 设置成交约定
		showConfirmDialog(request);
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.trade_special_prop_entrust_activity);
		submitLabel = "定价卖出";
		submitRequestId = 332;
		queryRequestId = 393;
		super.initContent(savedInstanceState);
		quoteShowType = WinnerApplication.getInstance().getDataCache()
		.getConfigValue("trade_thirdmarket_entrust_show_quote_type");
		
		
		// The direction is set only after the base setup has run.
		setDirection("2");
		((TradeSpecialPropEntrustView) entrustView)
				.setEntrustProp(entrustProp);

		fivePriceView.clearPrices();
		
		resetButton = (Button) findViewById(R.id.reset);
		resetButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clearSelection(false);
			}
		});
	}

	@Override
	protected void setStock(Stock stock) {
		super.setStock(stock);
		// Every stock change also calls maskAccount with null.
		maskAccount(null);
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
		// Unlike the buy screen, the config value read in initContent does not gate this query.
		TradeRequestSender.sendDateRangeFlagRequest("", "6B", requestCallback,
				true);// 查询卖出协议
	}

	@Override
	protected void onAmountInput(String amount) {
	}
}
