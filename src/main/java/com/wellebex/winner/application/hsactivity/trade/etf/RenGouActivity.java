/*
 * Places an ETF subscription order. buildRequest copies exchange type, code, account, amount and
 * price from the subscription view into an EntrustConfirmPacket with fixed side, property and type
 * codes. submitOrder resets the form after handing the packet to the base submit.
 */
package com.wellebex.winner.application.hsactivity.trade.etf;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustConfirmPacket;
import com.wellebex.winner.application.hsactivity.trade.items.TradeETFrengouView;

/**
 * etf认购
 */
public class RenGouActivity extends EtfTradeBaseActivity {

	TradeETFrengouView rengouView;

	/**
	 * Always "N", so every order from this screen carries the same entrust property.
	 */
	private String getRengouMode() {
		return "N";
	}

	@Override
	public ArmoPacket buildRequest() {
		EntrustConfirmPacket entrustOrderRequest = new EntrustConfirmPacket();
		entrustOrderRequest.setExchangeType(rengouView.getExchangeType());
		entrustOrderRequest.setStockCode(rengouView.getCode());
		entrustOrderRequest.setStockAccount(rengouView.getStockAccount());
		entrustOrderRequest.setEntrustAmount(rengouView.getAmount());
		entrustOrderRequest.setEntrustPrice(rengouView.getPrice());
		// Side "1", property "N" and type "0" are constants, so no view input affects them.
		entrustOrderRequest.setEntrustBs("1");
		entrustOrderRequest.setEntrustProp(getRengouMode());
		entrustOrderRequest.setEntrustType("0");
		return entrustOrderRequest;
	}

	@Override
	public void initContent(Bundle packet) {
		setContentView(R.layout.trade_stock_rengou_activity);
		super.initContent(packet);
		this.submitLabel = "认购";
		priceCheckEnabled = false;
		// The cast runs after super.initContent; a view of another type throws ClassCastException.
		rengouView = (TradeETFrengouView) entrustView;
	}

	@Override
	protected void submitOrder(ArmoPacket packet) {
		// The form is reset after the base submit call returns, whatever the later reply turns out
		// to be.
		super.submitOrder(packet);
		rengouView.resetAll(true);
	}
}
