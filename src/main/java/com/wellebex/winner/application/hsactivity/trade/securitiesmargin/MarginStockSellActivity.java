/*
 * Margin short-sell screen that hands one sell order to a BatchEntrustHandler. onSubmit records
 * the total amount and opens a confirmation with no prebuilt packet. submitOrder passes exchange,
 * code, amount, price and account to the handler and clears the form. maskAccount hands the form
 * and the message to the handler to submit. The handler reports back through onEntrustFailed and
 * onBatchReady, and both re-enable the submit button.
 */
package com.wellebex.winner.application.hsactivity.trade.securitiesmargin;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade.EntrustOrderRequest2;
import com.wellebex.winner.application.hsactivity.trade.base.activity.SellEntrustActivity;
import com.wellebex.winner.application.hsactivity.trade.base.enums.BatchEntrustHandler;
import com.wellebex.winner.application.hsactivity.trade.items.TradeNormalEntrustView;
import com.wellebex.winner.request.TradeRequestSender;

/**
 * 融资融券--融券卖出
 */
public class MarginStockSellActivity extends SellEntrustActivity
{
	BatchEntrustHandler entrustHelper = new BatchEntrustHandler(this)
	{

		@Override
		protected void onEntrustFailed(int number)
		{
			// On failure the loading dialog is closed, positions are reloaded and the button is
			// re-enabled so the user can try again.
			dismissLoadingDialog();
            loadNextPage();
			setButtonEnabled(true);
		}

		@Override
		protected void onBatchReady()
		{
			setButtonEnabled(true);
		}

	};

	@Override
	protected String getConfirmMessage()
	{
		String msg = super.getConfirmMessage();
		// When the handler still has pending amounts, the confirmation gets a second line from
		// trade_more_entrust.
		if (entrustHelper.hasPendingAmounts())
		{
			msg += "\r\n" + getString(R.string.trade_more_entrust);
		}
		return msg;
	}

	@Override
	protected void onSubmit()
	{
		if (canSubmit())
		{
			// The total amount is recorded before the dialog is shown, because getConfirmMessage
			// asks the handler about pending amounts.
			entrustHelper.setTotalAmount(entrustView.getAmount());
			showConfirmDialog((ArmoPacket) null);
		}
	}

	@Override
	public void initContent(Bundle savedInstanceState)
	{
		setContentView(R.layout.trade_stock_buystock_activity);
		super.initContent(savedInstanceState);
		setDirection("2");

		submitRequestId = 302; // 委托提交请求号
	}

	@Override
	protected void maskAccount(String message)
	{
		entrustHelper.submitEntrust(requestCallback, (TradeNormalEntrustView) entrustView, entrustView.getCode(), entrustView.getStockAccount(), entrustView.getExchangeType(), entrustView.getEntrustProp(), message);
	}

	@Override
	protected void clearSelection(boolean resetSubmitRequest)
	{
		super.clearSelection(resetSubmitRequest);
		// Clearing the form also resets the handler's seat name to null.
		entrustHelper.setSeatName((String) null);
	}

	@Override
	protected void submitOrder(ArmoPacket request)
	{
		showLoadingDialog();
		entrustHelper.updateOrderParams(entrustView.getExchangeType(), entrustView.getCode(), entrustView.getAmount(), entrustView.getPrice(), entrustView.getStockAccount());
		clearSelection(true);
	}

	@Override
	public CharSequence getTitleText()
	{
		return "委托卖出";
	}

	@Override
	protected String getEntrustNo(ResponseMessage msg)
	{
		EntrustOrderRequest2 request = new EntrustOrderRequest2(msg.getData());
		return request.getEntrustNo();
	}

	@Override
	protected void loadNextPage()
	{
		TradeRequestSender.sendStockPositionRequest(requestCallback, null, true);
	}
}
