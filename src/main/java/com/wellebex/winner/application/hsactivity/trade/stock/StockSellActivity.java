/*
 * Sells stock through a BatchEntrustHandler that keeps the total amount and any pending amounts.
 * onSubmit records the total and opens the confirm dialog with no packet. submitOrder loads the
 * order values and a success listener into the handler, and maskAccount sends through the handler
 * with the masked stock account. The handler callbacks re-enable the button, and a failure also
 * reloads positions.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustConfirmPacket;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.trade.base.activity.SellEntrustActivity;
import com.wellebex.winner.application.hsactivity.trade.base.enums.BatchEntrustHandler;
import com.wellebex.winner.application.hsactivity.trade.items.TradeNormalEntrustView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.TradeAccountHelper;

public class StockSellActivity extends SellEntrustActivity {

	BatchEntrustHandler entrustHandler = new BatchEntrustHandler(this) {
		@Override
		protected void onEntrustFailed(int sentAmount) {
			dismissLoadingDialog();
			loadNextPage();
			setButtonEnabled(true);
		}

		@Override
		protected void onBatchReady() {
			setButtonEnabled(true);
		}

	};

	@Override
	protected String getConfirmMessage() {
		String result = super.getConfirmMessage();
		// While the handler holds pending amounts, an extra line from the trade_more_entrust
		// string is added after a CRLF.
		if (entrustHandler.hasPendingAmounts()) {
			result += "\r\n"
					+ getString(R.string.trade_more_entrust);
		}
		return result;
	}

	@Override
	protected void onSubmit() {
		if (canSubmit()) {
			entrustHandler.setTotalAmount(entrustView.getAmount());
			// No packet is built here; the request is built and sent by the handler calls in
			// submitOrder and maskAccount.
			showConfirmDialog((ArmoPacket) null);
		}
	}

	protected void initLayout() {
		super.setContentView(R.layout.trade_stock_buystock_activity);
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		initLayout();
		super.initContent(savedInstanceState);
		// Direction code "2" is set once the base setup has run.
		setDirection("2");
	}

	@Override
	protected void maskAccount(String stockAccountMasked) {
		// The masked account is passed along with the view's code, account, exchange type and
		// property.
		entrustHandler.submitEntrust(requestCallback,
				(TradeNormalEntrustView) entrustView,
				entrustView.getCode(),
				entrustView.getStockAccount(),
				entrustView.getExchangeType(),
				entrustView.getEntrustProp(),
				stockAccountMasked);
	}

	@Override
	protected void clearSelection(boolean isCancel) {
		super.clearSelection(isCancel);
		// Clearing the selection also clears the handler's seat name.
		entrustHandler.setSeatName((String) null);
	}

	@Override
	protected void submitOrder(ArmoPacket seat) {
		// 显示等待框
		showLoadingDialog();
		// The handler gets the view's current values, and a successful send clears the selection
		// through the listener.
		entrustHandler.updateOrderParams(
				entrustView.getExchangeType(), entrustView.getCode(),
				entrustView.getAmount(), entrustView.getPrice(), entrustView.getStockAccount());
		entrustHandler.setFinishListener(
				new BatchEntrustHandler.EntrustCallback() {
					@Override
					public void onEntrustSuccess() {
						clearSelection(true);
					}
				});
	}

	@Override
	public CharSequence getTitleText() {
		return "委托卖出";
	}

	@Override
	protected String getEntrustNo(ResponseMessage response) {
		EntrustConfirmPacket request = new EntrustConfirmPacket(response.getData());

		return request.getEntrustNo();
	}

	@Override
	protected String formatPrice(String value) {
		String msg = "";
		if (pendingInfo != null && pendingInfo.getValueB() != 0
				&& pendingInfo.getValueC() != 0) {
			// Same check as the buy screen: it runs only when both limits are non-zero. A price
			// above B warns of the upper limit, a price below C warns of the lower limit, and
			// otherwise "" is returned.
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
		TradeRequestSender.sendStockPositionRequest(requestCallback, null, TradeAccountHelper.isCreditAccount());
	}
}
