/*
 * Builds a buy order from the entry view and hands it to the base confirm dialog. Credit accounts
 * get an EntrustOrderRequest2, and other accounts get an EntrustConfirmPacket, while getEntrustNo
 * reads every reply as an EntrustConfirmPacket. initContent sets the layout through reloadQuery
 * before the base setup. formatPrice warns about prices outside the limits held in pendingInfo,
 * and loadNextPage asks for positions again.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.trade.EntrustOrderRequest2;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade2.TradeRequest;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustConfirmPacket;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.activity.TradeBuyActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.TradeAccountHelper;

/**
 * 所属业务: 股票交易-买入
 */
public class StockBuyActivity extends TradeBuyActivity {

	@Override
	protected void onSubmit() {
		// If canSubmit fails, the method returns before any packet is built.
		if (!canSubmit())
			return;
		boolean needRiskTip = false;

		// The confirm flag is set only when function 1-27 is enabled and stockPlate is "Z" or "S".
		if (WinnerApplication.getInstance().getDataRepository().hasFunction("1-27")
				&& ("Z".equals(stockPlate) || "S".equals(stockPlate))) {
			needRiskTip = true;
		}
		ArmoPacket tradeRequest = null;
		// Credit accounts send EntrustOrderRequest2. Other accounts send EntrustConfirmPacket,
		// which alone can carry the eligibility risk-match flag.
		if(TradeAccountHelper.isCreditAccount()){
			EntrustOrderRequest2 request = new EntrustOrderRequest2();
			request.setExchangeType(entrustView.getExchangeType());
			request.setStockCode(entrustView.getCode());
			request.setEntrustAmount(entrustView.getAmount());
			// While requesting is true, the view's FX price is sent instead of the typed price.
			if (requesting) {
				request.setEntrustPrice(entrustView.getFXPrice());
			} else {
				request.setEntrustPrice(entrustView.getPrice());
			}
			// Both branches set the same fixed direction and property codes, so a change to one
			// branch must be copied to the other.
			request.setEntrustBs("1");
			request.setEntrustProp("0");
			request.setStockAccount(entrustView.getStockAccount());
			if (needRiskTip) {
				request.setConfirmFlag("1");
			}
			tradeRequest = request;
		}else{
			EntrustConfirmPacket request = new EntrustConfirmPacket();
			request.setExchangeType(entrustView.getExchangeType());
			request.setStockCode(entrustView.getCode());
			request.setEntrustAmount(entrustView.getAmount());
			if (requesting) {
				request.setEntrustPrice(entrustView.getFXPrice());
			} else {
				request.setEntrustPrice(entrustView.getPrice());
			}
			request.setEntrustBs("1");
			request.setEntrustProp("0");
			request.setStockAccount(entrustView.getStockAccount());
			
			// The stock name is sent as the risk-match flag only when function 1-21-4-27 is
			// enabled.
			if (WinnerApplication.getInstance().getDataRepository().hasFunction("1-21-4-27")) {
				request.setEligRiskmatchFlag(stockName);
			}
			
			if (needRiskTip) {
				request.setConfirmFlag("1");
			}
			tradeRequest = request;
		}
		showConfirmDialog(tradeRequest);
	}

	protected void reloadQuery() {
		super.setContentView(R.layout.trade_stock_buystock_activity);
	}

	@Override
	protected boolean shouldHandle(ResponseMessage response) {
		// False is returned for every response, whatever the superclass returns.
		if (super.shouldHandle(response)) {
		}
		return false;
	}

	@Override
	public CharSequence getTitleText() {
		return "委托买入";
	}

	@Override
	protected String getEntrustNo(ResponseMessage response) {
		// The reply is parsed as EntrustConfirmPacket for both account kinds.
		EntrustConfirmPacket request = new EntrustConfirmPacket(response.getData());

		return request.getEntrustNo();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		reloadQuery();
		super.initContent(savedInstanceState);
	}

	@Override
	protected String formatPrice(String value) {
		String msg = "";
		// The check runs only when both limits are non-zero. For example, with B=11.0 and C=9.0,
		// "11.5" returns the above-limit warning and "10" returns "". Text that is not a number
		// makes Float.valueOf throw NumberFormatException.
		if (pendingInfo != null && pendingInfo.getValueB() != 0
				&& pendingInfo.getValueC() != 0) {
			Float priceFloat = Float.valueOf(value);
			if (priceFloat > pendingInfo.getValueB()) {
				msg = "委托价格高于涨停价，交易可能不会成功";
			} else if (priceFloat < pendingInfo.getValueC()) {
				msg = "委托价格低于跌停价，交易可能不会成功";
			}
		}
		return msg;
	}

	@Override
	protected void loadNextPage() {
		// Positions are requested again, with the credit-account flag passed through.
		TradeRequestSender.sendStockPositionRequest(requestCallback, null, TradeAccountHelper.isCreditAccount());
	}
}
