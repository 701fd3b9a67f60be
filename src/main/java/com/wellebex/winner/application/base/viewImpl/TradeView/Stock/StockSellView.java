/*
 * Stock sell screen built on SellEntrustView whose orders go through a BatchEntrustHandler rather
 * than a single packet. onSubmit stores the total amount in the handler and opens the confirm
 * dialog without a packet. getConfirmMessage adds a note when the handler holds pending amounts.
 * submitOrder refreshes the handler's order fields from the entry view and registers a listener
 * that clears the stock on success, and submitByPrice makes the handler send. The handler's seat
 * name follows the buy-price quote and is cleared along with the stock info.
 */
package com.wellebex.winner.application.base.viewImpl.TradeView.Stock;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade.EntrustOrderRequest2;
import com.wellebex.winner.application.base.viewImpl.TradeView.SellEntrustView;
import com.wellebex.winner.application.hsactivity.trade.base.enums.BatchEntrustHandler;
import com.wellebex.winner.application.hsactivity.trade.items.TradeNormalEntrustView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.TradeAccountHelper;

public class StockSellView extends SellEntrustView {
	
	/**
	 * Field initialisers run after the parent constructor, so context is already set here. A
	 * failed order reloads positions and re-enables OK, while a ready batch only re-enables OK.
	 */
	BatchEntrustHandler batchHandler = new BatchEntrustHandler(context) {
		
		@Override
		protected void onEntrustFailed(int funcId) {
			StockSellView.this.onReset();
			StockSellView.this.setOkEnabled(true);
		}
		
		@Override
		protected void onBatchReady() {
			StockSellView.this.setOkEnabled(true);
		}
	};
	
	public StockSellView(Context ctx, String title, Bundle data) {
		super(ctx, title, data);
		this.bindListeners();
	}

	@Override
	protected void bindListeners() {
		rootView = (ViewGroup) inflater.inflate(R.layout.trade_stock_buystock_activity, null);
		super.bindListeners();
		setTradeMode("2");
	}

	@Override
	protected void onBuyPricesReady(String rank1Price, String qty1, String seatName){
		super.onBuyPricesReady(rank1Price, qty1, seatName);
		// The buy quote's seat name is handed to the handler after the parent's handling.
		batchHandler.setSeatName(seatName);
	}
	
	/**
	 * 清除股票信息  置空seatName
	 */
	@Override
	protected void clearStockInfo(boolean clearInput){
		super.clearStockInfo(clearInput);
		// Clearing the stock also drops the seat name, so a later batch does not carry the
		// previous stock's seat.
		batchHandler.setSeatName((String)null);
	}
	
	@Override
	protected void submitOrder(ArmoPacket requestPacket){
		// The handler's exchange, code, amount, price and account are refreshed from the entry
		// view on each call, so it works from the values on screen at that moment.
		batchHandler.updateOrderParams(
				entrustView.getExchangeType(), 
				entrustView.getCode(), 
				entrustView.getAmount(), 
				entrustView.getPrice(),
				entrustView.getStockAccount());
		
		batchHandler.setFinishListener(new BatchEntrustHandler.EntrustCallback() {
			@Override
			public void onEntrustSuccess() {
				clearStockInfo(true); //清空股票信息显示
			}
		});
	}
	
	@Override
	protected void submitByPrice(String totalPrice) {
		// The entry view is cast to TradeNormalEntrustView for the handler, so it must be one.
		batchHandler.submitEntrust(taskCallback, 
				(TradeNormalEntrustView)entrustView, 
				entrustView.getCode(), 
				entrustView.getStockAccount(),
				entrustView.getExchangeType(),
				entrustView.getEntrustProp(),
				totalPrice);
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
		TradeRequestSender.sendStockPositionRequest(taskCallback, null, TradeAccountHelper.isCreditAccount());
	}
	
	@Override
	protected String getConfirmMessage() {
		String entrustInfo = super.getConfirmMessage();
		// The extra line, preceded by a CR-LF, is added only while the handler reports amounts
		// still pending.
		if(batchHandler.hasPendingAmounts()){
			entrustInfo += "\r\n" + context.getString(R.string.trade_more_entrust);
		}
		
		return entrustInfo;
	}
	
	@Override
	protected void onSubmit() {
		if (isSubmitAllowed()) {
			// The amount goes to the handler before the dialog opens. No packet is built here, so
			// null is passed.
			batchHandler.setTotalAmount(entrustView.getAmount());
			showConfirmDialog((ArmoPacket)null);
		} else {
			Toast.makeText(context, "输入有误~", Toast.LENGTH_SHORT).show();
		}
	}

}
