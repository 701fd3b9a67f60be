/*
 * Margin financed-buy screen built on TradeBuyActivity: onSubmit turns the entrust view's fields
 * into a buy order with direction 1 and property 0 and passes it to the confirmation dialog, while
 * loadNextPage refreshes the position list.
 */
package com.wellebex.winner.application.hsactivity.trade.securitiesmargin;

import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.trade.EntrustOrderRequest2;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.activity.TradeBuyActivity;
import com.wellebex.winner.request.TradeRequestSender;

/**
 * 融资融券--融资买入
 */
public class MarginStockBuyActivity extends TradeBuyActivity
{
	@Override
	protected void onSubmit()
	{
		if (canSubmit())
		{
			// The confirm flag is set only as 1, only when function 1-27 is enabled and the stock
			// plate is Z or S; otherwise the request carries no confirm flag.
			String confirm = "0";
			// 开通 1-27 功能且板块为 Z 或 S 时需要确认标志
			if (WinnerApplication.getInstance().getDataRepository().hasFunction("1-27") && (("Z".equals(stockPlate)) || ("S".equals(stockPlate))))
			{
				confirm = "1";
			}
			EntrustOrderRequest2 request = new EntrustOrderRequest2();
			request.setExchangeType(entrustView.getExchangeType());
			request.setStockCode(entrustView.getCode());
			request.setEntrustAmount(entrustView.getAmount());
			// While requesting is true, the price comes from getFXPrice instead of the plain price
			// field.
			if (requesting)
			{
				request.setEntrustPrice(entrustView.getFXPrice());
			}
			else
			{
				request.setEntrustPrice(entrustView.getPrice());
			}
			request.setEntrustBs("1");
			request.setStockAccount(entrustView.getStockAccount());
			request.setEntrustProp("0");
			if ("1".equals(confirm))
				request.setConfirmFlag(confirm);
			showConfirmDialog(request);
		}
	}

	protected void reloadQuery()
	{
		setContentView(R.layout.trade_stock_buystock_activity);
	}

	@Override
	public void initContent(Bundle savedInstanceState)
	{
		reloadQuery();//重新加载布局文件
		super.initContent(savedInstanceState);
		// submitRequestId is assigned after the base initContent, so it replaces any value the
		// base sets there.
		submitRequestId = 302;	// 委托提交请求号
	}
	@Override
	public CharSequence getTitleText()
	{
		return "委托买入";
	}

	@Override
	protected String getEntrustNo(ResponseMessage responMsg)
	{
		EntrustOrderRequest2 reques = new EntrustOrderRequest2(responMsg.getData());
		return reques.getEntrustNo();
	}

	@Override
	protected void loadNextPage()
	{
		TradeRequestSender.sendStockPositionRequest(requestCallback, null, true);
	}
}
