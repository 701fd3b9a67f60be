/*
 * Stock buy entry screen built on BuyEntrustView. onSubmit checks the input, builds one
 * EntrustOrderRequest2 from the entry fields and passes it to showConfirmDialog. getEntrustNo
 * reads the entrust number back from the reply, formatPrice supplies a price-limit warning, and
 * onReset reloads positions for either credit or normal accounts.
 */
package com.wellebex.winner.application.base.viewImpl.TradeView.Stock;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.trade.EntrustOrderRequest2;
import com.wellebex.armo.sdk.common.trade2.TradeRequest;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.TradeView.BuyEntrustView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.TradeAccountHelper;

public class StockBuyView extends BuyEntrustView {
	
	public StockBuyView(Context ctx, String title, Bundle data) {
		super(ctx, title, data);
		this.bindListeners();
	}

	@Override
	protected void bindListeners() {
		// Set before super.bindListeners() so the parent binds against this layout.
		rootView = (ViewGroup) inflater.inflate(R.layout.trade_stock_buystock_activity, null);
		super.bindListeners();
	}
	
	@Override
	protected boolean handleExtraReply(ResponseMessage msg) {
		// The parent's handling runs, but this method reports false whatever the parent returns.
		if (!super.handleExtraReply(msg)) {
		}
		return false;
	}
	
	@Override
	protected String getEntrustNo(ResponseMessage msg) {
		EntrustOrderRequest2 request = new EntrustOrderRequest2(msg.getData());
		return request.getEntrustNo();
	}
	
	@Override
	protected String formatPrice(String price) {
		String appendStr = "";
		if (queryResult != null
				&& queryResult.getValueB() != 0
				&& queryResult.getValueC() != 0) {
			float priceValue = Float.valueOf(price);
			if (priceValue > queryResult.getValueB()) {
				appendStr = "委托价格高于涨停价，交易可能不会成功";
			} else if (priceValue < queryResult.getValueC()) {
				appendStr = "委托价格低于跌停价，交易可能不会成功";
			}
		}
		return appendStr;
	}
	
	@Override
	protected void onReset() {
		// TradeAccountHelper.isCreditAccount() picks which kind of position list is requested.
		TradeRequestSender.sendStockPositionRequest(taskCallback, null, TradeAccountHelper.isCreditAccount());
	}
	@Override
	protected void onSubmit() {
		if (isSubmitAllowed()) {
			boolean hasConfirmFlag = false;
			TradeRequest req = null;		// 委托请求数据包
			String confirmFlag = "0";
			// The confirm flag is sent as "1" only when "1-27" is enabled and stockPlate is "Z" or
			// "S". Otherwise the field is left unset rather than set to "0".
			if(WinnerApplication.getInstance().getDataRepository().isFunctionEnabled("1-27")&&("Z".equals(stockPlate)||"S".equals(stockPlate))){
				confirmFlag = "1";
				hasConfirmFlag  = true;
			}
			
			// Both branches fill the same fields. Only the non-credit branch adds the risk-match
			// flag from extraInfo, and only when "1-21-4-27" is enabled.
			if(TradeAccountHelper.isCreditAccount()){
				EntrustOrderRequest2 request = new EntrustOrderRequest2();
				request.setExchangeType(entrustView.getExchangeType());
				request.setStockCode(entrustView.getCode());
				request.setEntrustAmount(entrustView.getAmount());
				request.setEntrustPrice(entrustView.getPrice());
				request.setEntrustBs("1");
				request.setEntrustProp("0");
				request.setStockAccount(entrustView.getStockAccount());
				if (hasConfirmFlag) {
					request.setConfirmFlag(confirmFlag);
				}
				req = request;
			}else{
				EntrustOrderRequest2 request = new EntrustOrderRequest2();
				request.setExchangeType(entrustView.getExchangeType());
				request.setStockCode(entrustView.getCode());
				request.setEntrustAmount(entrustView.getAmount());
				request.setEntrustPrice(entrustView.getPrice());
				request.setEntrustBs("1");
				request.setEntrustProp("0");
				request.setStockAccount(entrustView.getStockAccount());
				if(WinnerApplication.getInstance().getDataRepository().isFunctionEnabled("1-21-4-27")){
					request.setEligRiskmatchFlag(extraInfo);
				}
				if (hasConfirmFlag) {
					request.setConfirmFlag(confirmFlag);
				}
				req = request;
			}
			showConfirmDialog(req);
		} else {
			// Invalid input shows a short toast and sends nothing.
			Toast.makeText(context, "输入有误~", Toast.LENGTH_SHORT).show();
		}
	}


}
