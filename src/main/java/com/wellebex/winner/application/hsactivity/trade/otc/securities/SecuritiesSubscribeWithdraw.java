/*
 * Runs the cancel page for fund subscription orders. onCreatePacket builds the query for the
 * listed records, and onSubmit reads allot_no from the chosen table row and sends it in an
 * AllotNoRequest. The cancel is identified by function id 10075, and a 10075 reply in
 * handleOtherEvent shows a success toast.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.securities;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.product.QueryModeAccountRequest;
import com.wellebex.armo.sdk.common.product.AllotNoRequest;
import com.wellebex.winner.application.hsactivity.trade.base.callback.WithdrawCallback;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeTablePage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;
import com.wellebex.winner.application.hsactivity.trade.base.items.OptionAdapter;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

/**
 * 
 * 摘 要：证券基金认购撤单
 */
public class SecuritiesSubscribeWithdraw extends PageDelegate implements WithdrawCallback {

	public SecuritiesSubscribeWithdraw(AbstractTradeActivity page) {
		super(page);
	}

	@Override
	public ArmoPacket onCreatePacket() {
		QueryModeAccountRequest queryModeFundRequest = new QueryModeAccountRequest();
		queryModeFundRequest.setQueryMode("1");
		return queryModeFundRequest;
	}

	@Override
	public OptionAdapter onCreateOptionAdapter() {
		return null;
	}

	@Override
	public void onSubmit(int position) {
		// getPage() has to be a WinnerTradeTablePage for this cast to succeed, and position picks
		// the row whose allot_no is sent.
		String alloNo = ((WinnerTradeTablePage) getPage()).getItem3(position).getFieldValue("allot_no");
		AllotNoRequest entrustCancelRequest = new AllotNoRequest();
		entrustCancelRequest.setAllotNo(alloNo);
		TradeRequestSender.sendTradeRequest(entrustCancelRequest, getHandler());
	}

	@Override
	public void handleOtherEvent(ResponseMessage message) {
		if (10075 == message.getFunctionId()) {
			StringUtils2.showToast(getContext(), "撤单委托成功！");
		}

	}

	@Override
	public String getWithdrawConfirmMsg() {
		return null;
	}

	@Override
	public int getWithdrawFunctionId() {
		// Returns the same id, 10075, that handleOtherEvent checks before showing its toast.
		return 10075;
	}

}
