/*
 * Supplies the cancel page for service purchase records: the query packet fills the table, each
 * row gets a cancel button, and choosing a row sends a cancel request keyed on its prod_code and
 * allot_no. A reply carrying the same function id as getWithdrawFunctionId shows a success
 * message.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.service;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.busi.trade.finance_service.ServicePRBuyFlowQuery;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeTablePage;
import com.wellebex.winner.application.hsactivity.trade.base.callback.WithdrawCallback;
import com.wellebex.winner.application.hsactivity.trade.base.items.OptionAdapter;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

/**
 * Lists rows from ServicePRBuyFlowQuery with action_in set to "1" and lets each row be cancelled.
 */
public class ServiceWithdraw extends PageDelegate implements WithdrawCallback {

	public ServiceWithdraw(AbstractTradeActivity activity) {
		super(activity);
	}

	@Override
	public ArmoPacket onCreatePacket() {
		ServicePRBuyFlowQuery packet = new ServicePRBuyFlowQuery();
		packet.setActionIn("1");
		return packet;
	}

	@Override
	public OptionAdapter onCreateOptionAdapter() {
		OptionAdapter adapter = new OptionAdapter(getContext());
		adapter.setBackgroundRes(0);
		// One adapter serves the whole table, so every row shows the same cancel label.
		adapter.setOptionText("撤销");
		return adapter;
	}

	@Override
	public int getWithdrawFunctionId() {
		// Kept equal to the id checked in handleOtherEvent so that a successful cancel is
		// reported.
		return 10012;
	}

	@Override
	public String getWithdrawConfirmMsg() {
		return "确认撤销?";
	}

	@Override
	public void handleOtherEvent(ResponseMessage msg) {
		if (10012 == msg.getFunctionId()) {
			StringUtils2.showMessage(getContext(), "撤销成功！");
		}
	}

	@Override
	public void onSubmit(int position) {
		// As on the unsubscribe page, the page must be a table page for this cast; unlike there,
		// only prod_code and allot_no identify the row, and no prodta_no is sent.
		WinnerTradeTablePage page = (WinnerTradeTablePage) getPage();
		QueryResponse row = page.getItem3(position);
		TradeRequestSender.sendServiceWithdrawRequest(row.getFieldValue("prod_code"), row.getFieldValue("allot_no"), getHandler());
	}

}
