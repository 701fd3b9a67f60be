/*
 * Sell-side order entry page that hands order execution to a BatchEntrustHandler. The handler
 * receives the total amount, the order conditions and the seat. submit records the total and opens
 * the confirm dialog. onNoticeText checks the price and, for a 6-character code, submits through
 * the handler at the current price. sendRequest here sends nothing itself: it saves the order
 * conditions into the handler and registers a success callback that resets the page but keeps the
 * code. A handler failure re-queries the limit price, and both a failure and a ready batch
 * re-enable submit.
 */
package com.wellebex.winner.trade.bus.entrust2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.packet.service.system.version.AmountVersionRequest;
import com.wellebex.armo.sdk.common.trade3.StockEntrustRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.trade.base.enums.BatchEntrustHandler;
import com.wellebex.winner.util.StringUtils2;

/**
 * 卖出页面
 * @see com.wellebex.winner.trade.bus.entrust2.BuyEntrustPage
 */
@SuppressLint("ViewConstructor")
public class SellEntrustPage extends EntrustBasePage {

    BatchEntrustHandler entrustHelper = new BatchEntrustHandler(getContext()){

        @Override
        protected void onEntrustFailed(int batchNo) {
            queryLimitPrice();
            setEntrustEnable(true);
        }

        @Override
        protected void onBatchReady() {
            setEntrustEnable(true);
        }
    };

	public SellEntrustPage(Context context,
			com.wellebex.winner.views.tab.TabPageController tabController) {
		super(context, tabController);
	}

	@Override
	protected void onItemMenuClick(int whereMenu) {
		super.onItemMenuClick(whereMenu);
		// The seat is read from the selected row's data and given to the handler; resetStock
		// clears it again.
		String seatNo = stockRequest.getString("seat");
		entrustHelper.setSeatName(seatNo);
	}


	@Override
	protected void sendRequest(ArmoPacket result) {
		// 保存当前委托条件
		entrustHelper.applyOrderParams(entrustView.getEntrustProp(), entrustView.getExchangeType(),
				entrustView.getCode(), entrustView.getAmount(), entrustView.getPrice(), entrustView.getStockAccount());
		entrustHelper.setFinishListener(new BatchEntrustHandler.EntrustCallback() {			
			@Override
			public void onEntrustSuccess() {
				// Passing true keeps the stock code while the rest of the page resets.
				resetStock(true);
			}
		});

	}

	@Override
	protected void submitWithPrice(String newPrice) {
		entrustHelper.submitEntrust(tradeHandler, entrustView, entrustView.getCode(), entrustView.getStockAccount(),
				entrustView.getExchangeType(), entrustView.getEntrustProp(),newPrice);
	}

	@Override
	protected void updateFields(String prevClosePrice, String newPrice,
								String nChiBuyPrice0, String nChiBuyPrice1, String nChiSellPrice0) {
		// Same rule as the buy page, but previous close comes first, then buy 1, buy 2, sell 1. Each
		// price is parsed only when it is reached and non-empty.
		if(!StringUtils2.isEmpty(entrustView.getPrice()))
			return;
		try {
			if (!StringUtils2.isEmpty(prevClosePrice) && Float.parseFloat(prevClosePrice) > 0.00001) {
				entrustView.setPriceAndFocusAmount(prevClosePrice);
			} else if (!StringUtils2.isEmpty(nChiBuyPrice0) && Float.parseFloat(nChiBuyPrice0) > 0.00001) {
				entrustView.setPriceAndFocusAmount(nChiBuyPrice0);
			} else if (!StringUtils2.isEmpty(nChiBuyPrice1) && Float.parseFloat(nChiBuyPrice1) > 0.00001) {
				entrustView.setPriceAndFocusAmount(nChiBuyPrice1);
			} else if (!StringUtils2.isEmpty(nChiSellPrice0) && Float.parseFloat(nChiSellPrice0) > 0.00001) {
				entrustView.setPriceAndFocusAmount(nChiSellPrice0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void resetStock(boolean keepStockCode) {
		super.resetStock(keepStockCode);
		entrustHelper.setSeatName((String)null);
	}

	@Override
	protected boolean handleOtherResponse(ResponseMessage response) {
		// For function 300, no rows plus a non-empty result code other than "0" shows 0 as the
		// sellable amount. Otherwise the first row's amount is shown.
		if(300 == response.getFunctionId()){
			StockEntrustRequest stockEntrustRequest = new StockEntrustRequest(response.getData());
			String amount = stockEntrustRequest.getResultCode();
			// 先判断错误号
			if(stockEntrustRequest.getRowCount() <= 0 && !StringUtils2.isEmpty(amount) && !"0".equals(amount)){
				entrustView.setEnableAmount("0");
			}else{
				stockEntrustRequest.setIndex(0);
				entrustView.setEnableAmount(stockEntrustRequest.getEnableAmount());
			}
		}else if(819206 == response.getFunctionId()){
			AmountVersionRequest ack = new AmountVersionRequest(response.getData());
			// 先判断错误号
			String amount = response.getErrorNo();
			if(!StringUtils2.isEmpty(amount) && !"0".equals(amount)){
				entrustView.setEnableAmount("0");
			}else{
				entrustView.setEnableAmount(ack.getEnableAmount());
			}
		}else{
			// Any other function is reported as unhandled.
			return false;
		}
		return true;
	}

	@Override
	protected void initView() {
		super.initView();
		entrustDirection = "2";
		setSubmitButton(1, "卖出");
		entrustBuyText = "委托卖出";
		this.entrustView.setEnableAmountLabel("可卖股数");
	}

	@Override
	protected void onNoticeText(String cancelNo) {
		// 价格无效时不提交
		String price = entrustView.getPrice();
		try {
			// A price below 0.00001, or one that does not parse, stops the submit silently.
			if(1e-5 > Float.parseFloat(price)){
				return;
			}
		} catch (Exception e) {
			return;
		}

		readBundleArgs();
	}

	@Override
	protected String getSubmitConfirmMessage() {
		String message = super.getSubmitConfirmMessage();
		// The extra notice line is appended only when the handler reports pending amounts.
		if (entrustHelper.hasPendingAmounts()) {
			return message + "\r\n"
					+ getContext().getString(R.string.trade_more_entrust);
		} else {
			return message;
		}
	}
	
	@Override
	protected void submit() {
	    if(!entrustView.isSubmitEnabled()){
	        return;
        }
		entrustHelper.setTotalAmount(entrustView.getAmount());
		// No packet is passed here; the handler already holds the total amount.
		showConfirmDialog(null);
	}
	
	protected void readBundleArgs() {
		// Only 6-character codes are submitted, and any other length does nothing.
		if(entrustView.getCode().length() == 6){
			submitWithPrice(entrustView.getPrice());
		}
	}

	public void setEntrustBsType(String type) {
		// The type is applied only when a direction is already set, which initView does by setting
		// "2".
		if (!TextUtils.isEmpty(this.entrustDirection)) {
			this.entrustDirection = type;
		}
	}
	
}
