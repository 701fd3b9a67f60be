/*
 * Same sell-screen variant as the debt swap, but with its own repurchase layout and the fixed code
 * "8" for both the password-confirmed submission and the order parameters. The amount label reads
 * "可转" and the submit button "委托". A successful entrust clears the selection.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.hsactivity.trade.base.enums.BatchEntrustHandler;
import com.wellebex.winner.application.hsactivity.trade.items.TradeNormalEntrustView;

public class DebtSwapRequrchaseActivity extends StockSellActivity{

	@Override
	protected void initLayout() {
		setContentView(R.layout.trade_stock_debt_swap_repurchase_activity);
    }
	
	@Override
	public void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		// Set after `super.initContent`, so these override the parent's submit label and button
		// text.
		submitLabel = "";
		entrustView.setEnableAmountLabel("可转");
		setSubmitButton(1, "委托");
    }
	
	@Override
	protected void maskAccount(String phasePassword) {
		// Code, stock account and exchange type are read from `entrustView` at the moment of
		// submission. The cast fails for any other view type.
		entrustHandler.submitEntrust(requestCallback, (TradeNormalEntrustView)entrustView, entrustView.getCode(), 
				entrustView.getStockAccount(), entrustView.getExchangeType(), "8", phasePassword);
	}
	
	@Override
	protected void submitOrder(ArmoPacket request) {
		// The passed `request` is ignored. The order is described only by "8", the view's exchange
		// type, code and amount, the fixed "1" and the stock account.
		showLoadingDialog();

		entrustHandler.applyOrderParams("8", entrustView.getExchangeType(), entrustView.getCode(),
				entrustView.getAmount(), "1", entrustView.getStockAccount());
		// Re-registered on each submit. Only a successful entrust clears the selection.
		entrustHandler.setFinishListener(new BatchEntrustHandler.EntrustCallback() {
			@Override
			public void onEntrustSuccess() {
				clearSelection(true);
			}
		});
	}

}
