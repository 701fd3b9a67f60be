/*
 * Supplies the unsubscribe page: the hold query packet fills the table, every row gets the same
 * action button, and choosing a row sends an unsubscribe request keyed on three of its columns. A
 * reply whose function id equals getWithdrawFunctionId shows a success message; other replies are
 * ignored here.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.service;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.busi.trade.finance_service.ServicePRHoldQuery;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeTablePage;
import com.wellebex.winner.application.hsactivity.trade.base.callback.WithdrawCallback;
import com.wellebex.winner.application.hsactivity.trade.base.items.OptionAdapter;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

/**
 * Lists existing service subscriptions from ServicePRHoldQuery and lets each row be
 * unsubscribed.
 */
public class ServiceUnsubscribe extends PageDelegate implements WithdrawCallback {

	public ServiceUnsubscribe(AbstractTradeActivity activity) {
		super(activity);
	}

	@Override
	public ArmoPacket onCreatePacket() {
		return new ServicePRHoldQuery();
	}

	@Override
	public OptionAdapter onCreateOptionAdapter() {
		OptionAdapter adapter = new OptionAdapter(getContext());
		adapter.setBackgroundRes(0);
		// One adapter serves the whole table, so every row shows the same unsubscribe label.
		adapter.setOptionText("退订");
		return adapter;
	}

	@Override
	public int getWithdrawFunctionId() {
		// Must stay equal to the id tested in handleOtherEvent, or a successful unsubscribe would
		// not be reported.
		return 10011;
	}

	@Override
	public String getWithdrawConfirmMsg() {
		return "确认退订?";
	}

	@Override
	public void handleOtherEvent(ResponseMessage msg) {
		if (10011 == msg.getFunctionId()) {
			StringUtils2.showMessage(getContext(), "退订成功！");
		}
	}

	@Override
	public void onSubmit(int position) {
		// The cast requires the delegate's page to be a table page; any other page type throws
		// ClassCastException here. position picks the row as listed in that table.
		WinnerTradeTablePage page = (WinnerTradeTablePage) getPage();
		QueryResponse row = page.getItem3(position);
		// The column names must match those returned by the ServicePRHoldQuery list; a row is
		// identified by code, original_appno and prodta_no.
		TradeRequestSender.sendServiceUnsubscribeRequest(row.getFieldValue("prod_code"), row.getFieldValue("original_appno"), row.getFieldValue("prodta_no"), getHandler());
	}

}
