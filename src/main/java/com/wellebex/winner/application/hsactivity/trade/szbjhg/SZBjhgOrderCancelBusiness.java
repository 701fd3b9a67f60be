/*
 * Lists rows from a DealStatusQuery whose query type and deal status are both "0", and offers a
 * cancel option on each row. Submitting a row sends a PreEntrust with type "1" built from that
 * row's fields. The 28521 reply is shown as a success or failure toast.
 */
package com.wellebex.winner.application.hsactivity.trade.szbjhg;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.trade4.DealStatusQuery;
import com.wellebex.armo.sdk.common.trade4.PreEntrust;
import com.wellebex.winner.application.hsactivity.trade.base.callback.WithdrawCallback;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeTablePage;
import com.wellebex.winner.application.hsactivity.trade.base.items.CancelOptionAdapter;
import com.wellebex.winner.application.hsactivity.trade.base.items.OptionAdapter;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

/**
 * 委托撤单
 *
 */
public class SZBjhgOrderCancelBusiness extends PageDelegate implements WithdrawCallback {

	public SZBjhgOrderCancelBusiness(AbstractTradeActivity page) {
		super(page);
	}
	
	@Override
	public ArmoPacket onCreatePacket() {
		DealStatusQuery query = new DealStatusQuery();
		query.setQueryType("0");
		query.setDealStatus("0");
		return query;
	}

	@Override
    public void onSubmit(int position) {
		// The page is cast to WinnerTradeTablePage, so any other page type throws
		// ClassCastException. The position indexes the table's rows.
		QueryResponse item = ((WinnerTradeTablePage)getPage()).getItem3(position);
		PreEntrust request = new PreEntrust();
		// The row's entrust_no is sent as the serial number and its enable_balance as the amount.
		// The back page instead takes serial_no and entrust_balance.
		request.setSerialNo(item.getString("entrust_no"));
		request.setEntrustDate(item.getString("entrust_date"));
		request.setExchangeType(item.getString("exchange_type"));
		request.setStockAccount(item.getString("stock_account"));
		request.setQrpPreType("1");//预约委托为0，取消委托为1
		request.setEntrustBalance(item.getString("enable_balance"));
		TradeRequestSender.sendRequest(request, getHandler());
	}
	
	@Override
	public void handleOtherEvent(ResponseMessage response) {
		if(28521 == response.getFunctionId()){//预约委托提交
			PreEntrust request = new PreEntrust(response.getMessageBody());
			// An empty error number counts as success. Only a non-empty value other than "0" shows
			// the failure toast with the error info.
			if ((!StringUtils2.isEmpty(request.getErrorNo()))&&!"0".equals(request.getErrorNo())) {
				StringUtils2.showToast(getContext(), "撤单委托失败。" + request.getErrorInfo());
			} else {
				StringUtils2.showToast(getContext(),  "撤单委托成功，流水号："+request.getSerialNo());
			}
		}
	}

	@Override
	public OptionAdapter onCreateOptionAdapter() {
		CancelOptionAdapter adapter = new CancelOptionAdapter(getContext());
		adapter.setOptionText("撤销");
		return adapter;
	}

	@Override
	public String getWithdrawConfirmMsg() {
		return null;
	}

	@Override
	public int getWithdrawFunctionId() {
		return 28521;
	}

}
