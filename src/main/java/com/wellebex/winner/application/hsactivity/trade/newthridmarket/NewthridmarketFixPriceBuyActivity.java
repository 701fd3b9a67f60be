/*
 * Fixed-price buy screen built on TradeBuyActivity. initContent sets the layout, submit label and
 * request ids before the base setup. It then pushes entrustProp into the entry view and reads a
 * config value that decides whether the agreement list title is hidden and whether loadNextPage
 * queries agreements. onSubmit turns the entry view into a direction "1" order with market flag
 * "1" and hands it to showConfirmDialog, while maskAccount sends an eligibility check for a typed
 * price.
 */
package com.wellebex.winner.application.hsactivity.trade.newthridmarket;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade3.EntrustEligibilityRequest;
import com.wellebex.armo.sdk.common.entrust.EntrustOrderRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.activity.TradeBuyActivity;
import com.wellebex.winner.application.hsactivity.trade.items.TradeSpecialPropEntrustView;
import com.wellebex.winner.request.TradeRequestSender;

public class NewthridmarketFixPriceBuyActivity extends TradeBuyActivity {

	/**
	 * Defaults to "b"; the constructor sets it too, and initContent pushes it into the entry view,
	 * where maskAccount reads it back.
	 */
	protected String entrustProp = "b";
	private Button resetButton;
	private String quoteShowType;

	public NewthridmarketFixPriceBuyActivity() {
		entrustProp = "b";
	}

	@Override
	protected void onSubmit() {
		// Nothing is built unless priceCheckEnabled is set and canSubmit passes.
		if(!priceCheckEnabled)
			return;
		if (!canSubmit())
			return;

		EntrustOrderRequest request = new EntrustOrderRequest();
		request.setExchangeType(entrustView.getExchangeType());
		request.setStockCode(entrustView.getCode());
		request.setEntrustAmount(entrustView.getAmount());
		request.setEntrustPrice(entrustView.getPrice());
		request.setEntrustBs("1");
		request.setEntrustProp(entrustProp);
		request.setStockAccount(entrustView.getStockAccount());
		
		Log.e("dev", entrustProp);

		request.setMarketFlag("1"); // 设置成交约定

		showConfirmDialog(request);
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.trade_special_prop_entrust_activity);
		submitLabel = "定价买入";
		// Set before super.initContent so they are in place when the base setup runs.
		submitRequestId = 332;
		queryRequestId = 393;
		
		super.initContent(savedInstanceState);
		quoteShowType = WinnerApplication.getInstance().getDataCache()
				.getConfigValue("trade_thirdmarket_entrust_show_quote_type");

		((TradeSpecialPropEntrustView) entrustView)
				.setEntrustProp(entrustProp);
		// "1" hides the title list here and also stops loadNextPage from querying agreements.
		if (quoteShowType.equals("1")) {// 不显示所有协议价格
			titleList.setVisibility(View.GONE);
		}
		fivePriceView.clearPrices();
		
		resetButton = (Button) findViewById(R.id.reset);
		resetButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reset only clears the selection, through clearSelection(false).
				clearSelection(false);
			}
		});
	}

	@Override
	protected void maskAccount(String number) {
		// A null or empty price does nothing; a missing stock account shows a message and sends
		// nothing.
		if (null == number || number.length() == 0) {
			return;
		}
		String stockAccount = entrustView.getStockAccount();
		if (null == stockAccount || stockAccount.length() <= 0) {
			showMessage("股东代码不存在!");
			return;
		}
		
		// Reads the entry view's prop, which initContent set from the field.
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
		// The entrust number is parsed from the response content.
		return new EntrustOrderRequest(responseMessage.getContent()).getEntrustNo();
	}

	@Override
	protected void loadNextPage() {

		if (!quoteShowType.equals("1")) {

			TradeRequestSender.sendDateRangeFlagRequest("", "6S",
					requestCallback, true);// 查询买入协议

		}
	}

}
