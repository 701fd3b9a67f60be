/*
 * Lists fund account records and cancels one by sending an EntrustAction with action "2" and the
 * row's occur_balance as the amount. The withdraw function id 28513 matches the reply handled in
 * handleOtherEvent. That reply is reported as a failure with the error text, or as a success with
 * the serial number.
 */
package com.wellebex.winner.application.hsactivity.trade.szbjhg;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.trade4.EntrustAction;
import com.wellebex.armo.sdk.common.trade4.FundAccountQuery;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeTablePage;
import com.wellebex.winner.application.hsactivity.trade.base.callback.WithdrawCallback;
import com.wellebex.winner.application.hsactivity.trade.base.items.CancelOptionAdapter;
import com.wellebex.winner.application.hsactivity.trade.base.items.OptionAdapter;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

/**
 * 即时撤销
 *
 */
public class SZBjhgCashCancelBusiness extends PageDelegate  
implements WithdrawCallback{
	
	public SZBjhgCashCancelBusiness(AbstractTradeActivity activity) {
		super(activity);
	}

	@Override
	public OptionAdapter onCreateOptionAdapter() {
		// CancelOptionAdapter gives each row the 撤销 option.
		CancelOptionAdapter oa = new CancelOptionAdapter(getContext());
		oa.setOptionText("撤销");
		return oa;
	}

	@Override
	public ArmoPacket onCreatePacket() {
		return new FundAccountQuery();
	}

	@Override
	public void onSubmit(int paramInt) {
		QueryResponse qp = ((WinnerTradeTablePage)getPage()).getItem3(paramInt);
		EntrustAction ea = new EntrustAction();
		// Only the row's occur_balance is copied into the request; no other field of the row is
		// sent.
		ea.setEntrustBalance(qp.getString("occur_balance"));
		ea.setActionIn("2");
		TradeRequestSender.sendRequest(ea, getHandler());
	}

	@Override
	public String getWithdrawConfirmMsg() {
		return null;
	}

	@Override
	public int getWithdrawFunctionId() {
		return 28513;
	}

	@Override
	public void handleOtherEvent(ResponseMessage message) {
		int function_id = message.getFunctionId();
		// Replies with any other function id are ignored.
		if(28513==function_id){
			EntrustAction ea = new EntrustAction(message.getMessageBody());
			// An error number that is empty or "0" counts as success and shows the serial number;
			// any other code shows the failure text.
			if (!StringUtils2.isEmpty(ea.getErrorNo())
					&& !"0".equals(ea.getErrorNo())) {
				StringUtils2.showMessage(getContext(), "撤单委托失败。" + ea.getErrorInfo());
			} else {
				StringUtils2.showMessage(getContext(),
						"撤单委托成功，流水号：" + ea.getSerialNo());
			}
		}
	}

}
