/*
 * Handles sell orders on top of SellEntrustActivity, following the same flow as the buy screen but
 * with direction "2". The entrust view is switched to sell mode, and the price query asks for the
 * sellable amount. queryPriceIfReady fires only once the security code is five characters long.
 * shouldHandle consumes 7762 replies (sellable amount and lot size), stores the 7761 spread table,
 * and never calls the base class's shouldHandle.
 */
package com.wellebex.winner.application.hsactivity.trade.shengangtong;

import android.content.DialogInterface;
import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.report.RatioReport;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.armo.sdk.common.trade2.TradeRequest;
import com.wellebex.armo.sdk.common.trade.request2.EntrustResultRequest;
import com.wellebex.armo.sdk.common.trade.request2.EntrustSubmitRequest;
import com.wellebex.armo.sdk.common.trade.request2.PriceSpreadRequest;
import com.wellebex.armo.sdk.common.trade.request2.StockAccountRequest;
import com.wellebex.armo.sdk.common.trade3.StockEntrustRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.trade.base.activity.SellEntrustActivity;
import com.wellebex.winner.application.hsactivity.trade.items.TradeHKEntrustView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;

/**
 * 港股卖出
 *
 */
public class SHStockSellActivity extends SellEntrustActivity {
	/**
	 * Holds the spread table from the 7761 reply. It stays null until that reply arrives and is
	 * passed unchanged to updateSpread.
	 */
	private PriceSpreadRequest stockInfo;

	@Override
	protected void onSubmit() {
		if (!canSubmit())
			return;
		((TradeHKEntrustView) entrustView).confirmEntrust();
	}

	@Override
	public void onPrepare() {
		submitRequestId = 7764;
		EntrustSubmitRequest req = new EntrustSubmitRequest();
		req.setExchangeType(entrustView.getExchangeType());
		req.setStockCode(entrustView.getCode());
		req.setEntrustAmount(entrustView.getAmount());
		req.setEntrustPrice(entrustView.getPrice());
		// Only the direction differs from the buy screen's onPrepare: "2" marks a sell.
		req.setEntrustBs("2");
		req.setStockAccount(entrustView.getStockAccount());
		req.setEntrustProp(entrustView.getEntrustProp());
		showConfirmDialog(req);
	}

	@Override
	protected void queryPriceIfReady() {
		// Only a code of exactly five characters triggers the query. For example, "00700" queries
		// and "0070" does not.
		if ((entrustView.getCode().length() == 5))
			maskAccount(entrustView.getPrice());	
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.trade_stock_hk_buy_layout);
		super.initContent(savedInstanceState);
		// setDirection("2") and setBuyOrSell(false) put the base class and the entrust view in
		// sell mode, matching the "2" used in onPrepare.
		setDirection("2");
		fivePriceView.setLimitHints("现价", "昨收价");
		((TradeHKEntrustView) entrustView).setBuyOrSell(false);

		PriceSpreadRequest req = new PriceSpreadRequest();
		req.setSpreadType("2");
		TradeRequestSender.sendBizRequestD(req, requestCallback);
	}

	@Override
	protected void updatePendingInfo(MarketSnapshot snapshot, RatioReport report) {
		// Unlike the buy screen, super.updatePendingInfo is not called here, so this override only
		// refreshes the two limit prices.
		fivePriceView.setLimitPrices(snapshot.formatClosePrice(), stockItem.getPrevCloseText());
	}

	/**
	 * 查询可卖数量
	 */
	@Override
	protected void maskAccount(String price) {
		if (stockItem == null)
			return;
		String account = entrustView.getStockAccount();
		if (account == null || account.length() <= 0) {
			showErrorMessage("股东代码不存在!");
			return;
		}
		if (!StringUtils2.isEmpty(price)
				&& StringUtils2.isNumeric(price)) {
			// The price must pass validation but is not part of this request. The request carries
			// odd_flag "0", and the price is used only for the spread update below.
			EntrustResultRequest entrustReq = new EntrustResultRequest();
			entrustReq.setExchangeType(entrustView.getExchangeType());
			entrustReq.setStockAccount(account);
			entrustReq.setStockCode(stockItem.getCode());
			entrustReq.setEntrustProp(entrustView.getEntrustProp());
			entrustReq.putValue("odd_flag", "0");
			TradeRequestSender.sendBizRequestD(entrustReq, requestCallback);
			((TradeHKEntrustView) entrustView).updateSpread(stockInfo,
					Double.parseDouble(price));
		}
	}

	@Override
	protected boolean shouldHandle(ResponseMessage response) {
		// Returns true only for 7762. A 7761 reply is stored but reported as unhandled, and every
		// other function ID also yields false.
		boolean b = false;
		if (7762 == response.getFunctionId()) {
			StockEntrustRequest yongrequest = new StockEntrustRequest(
					response.getResponseBytes());
			setEnableAmountFrom(yongrequest);
			((TradeHKEntrustView) entrustView).setMeishougushu(yongrequest.getString("amount_per_hand"));
			b = true;
		} else if (7761 == response.getFunctionId()
				&& TradeAccountHelper.isStockAccount()) {
			stockInfo = new PriceSpreadRequest(response.getResponseBytes());
		}
		return b;
	}

	@Override
	protected void handleEntrustResult(ResponseMessage response) {
		dismissLoadingDialog();
		TradeRequest request = new TradeRequest(response.getResponseBytes());
		String info = "委托提交成功！";
		if (StringUtils2.isEmpty(request.getErrorNo())
				|| "0".equals(request.getErrorNo())) {
			clearSelection(true);
			String entrustCode = request.getString("entrust_no");
			if(!StringUtils2.isEmpty(entrustCode)){
				info = "委托提交成功！ 委托号：" + entrustCode;
			}
		}else {
			if (!StringUtils2.isEmpty(request.getErrorInfo())) {
				info = request.getErrorInfo();
			}else{
				info = "委托失败！";
			}
		}
		StringUtils2.showAlert(
				SHStockSellActivity.this,
				info, 
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						onSubmitSuccess();
						loadNextPage();
					}
				});
	}

	/**
	 * 查询股东账户
	 */
	@Override
	protected void loadNextPage() {
		// The query sets queryRequestId to 7766 before sending, as the buy screen does.
		queryRequestId = 7766;
		StockAccountRequest req = new StockAccountRequest();
		// This account query uses exchange type "S", the same as the buy screen.
		req.setExchangeType("S");
		TradeRequestSender.sendBizRequestAsync(req, requestCallback, true);
	}
}
