/*
 * Lists rows from an ActionFundAccount query with action-in "1" and withdraws the chosen row.
 * onSubmit builds an EntrustSerial from that row. The reply with function id 28518, the same id
 * this class reports for withdrawal, is shown as a toast.
 */
package com.wellebex.winner.application.hsactivity.trade.szbjhg;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.trade4.ActionFundAccount;
import com.wellebex.armo.sdk.common.trade4.EntrustSerial;
import com.wellebex.winner.application.hsactivity.trade.base.callback.WithdrawCallback;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeTablePage;
import com.wellebex.winner.application.hsactivity.trade.base.items.OptionAdapter;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

public class SZBjhgWithdrawBusiness extends PageDelegate implements WithdrawCallback {

	public SZBjhgWithdrawBusiness(AbstractTradeActivity page) {
		super(page);
	}

	@Override
	public ArmoPacket onCreatePacket() {
		ActionFundAccount request = new ActionFundAccount();
		request.setActionIn("1");
		return request;
	}
	
	@Override
	public void onSubmit(int position) {
		// The page must be a WinnerTradeTablePage for this cast to succeed. The position picks the
		// row whose exchange type, entrust_no, entrust date and entrust_balance fill the request.
		QueryResponse item = ((WinnerTradeTablePage)getPage()).getItem3(position);
		EntrustSerial request = new EntrustSerial();
		request.setExchangeType(item.getString("exchange_type"));
		// entrust_no goes into the serial number field, as it does on the cancel page.
		request.setSerialNo(item.getString("entrust_no"));
		request.setEntrustDate(item.getString("entrust_date"));
		request.setEntrustBalance(item.getString("entrust_balance"));
		TradeRequestSender.sendRequest(request, getHandler());
	}

	@Override
	public void handleOtherEvent(ResponseMessage response) {
		if(28518 == response.getFunctionId()){
			EntrustSerial reply = new EntrustSerial(response.getMessageBody());
			// As on the other withdraw pages, only a non-empty error number other than "0" is a failure.
			if (!StringUtils2.isEmpty(reply.getErrorNo()) && !"0".equals(reply.getErrorNo())) {
				StringUtils2.showToast(getContext(), "撤单委托失败。" + reply.getErrorInfo());
			} else {
				// Unlike the cancel page, the success toast carries no serial number from the
				// reply.
				StringUtils2.showToast(getContext(),  "撤单委托成功！");
			}
		}
	}
	
	@Override
	public OptionAdapter onCreateOptionAdapter() {
		return null;
	}

	@Override
	public String getWithdrawConfirmMsg() {
		return null;
	}

	@Override
	public int getWithdrawFunctionId() {
		return 28518;
	}
}
