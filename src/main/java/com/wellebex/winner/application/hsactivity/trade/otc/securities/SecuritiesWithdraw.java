/*
 * Runs the fund cancel page on two trade channels chosen by the trade_otc_aisle setting.
 * onCreatePacket builds the list query, onSubmit reads entrust_no from the chosen row and sends
 * the matching cancel packet, and handleOtherEvent shows a success toast for the replies. Each
 * method reads the setting again, so a change between the list query and the submit switches the
 * cancel packet for that submit. getWithdrawFunctionId reports 834025 on either channel.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.securities;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.product.QueryModeFundRequest;
import com.wellebex.armo.sdk.common.account.fund.EntrustCancelRequest;
import com.wellebex.armo.sdk.common.busi.trade.TradePacket;
import com.wellebex.armo.sdk.common.busi.ifs.otc.IFSOtcSecuZhuanRangWithdraw;
import com.wellebex.armo.sdk.common.busi.ifs.otc.IFSOtcSecuTradeQuery;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.callback.WithdrawCallback;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeTablePage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;
import com.wellebex.winner.application.hsactivity.trade.base.items.OptionAdapter;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

/**
 * 
 * 摘 要：证券基金撤单
 */
public class SecuritiesWithdraw extends PageDelegate implements WithdrawCallback {

	public SecuritiesWithdraw(AbstractTradeActivity page) {
		super(page);
	}

	@Override
	public ArmoPacket onCreatePacket() {
		TradePacket queryModeFundRequest;
		// IFS场外通道
		if (WinnerApplication.getInstance().getDataCache().getConfig("trade_otc_aisle")
				.equals("ifs")) {
			// Both branches set query mode 1 and differ only in the packet class.
			// SecuritiesTradeEntrust makes the same class choice but sets no mode.
			queryModeFundRequest = new QueryModeFundRequest();
			((QueryModeFundRequest) queryModeFundRequest).setQueryMode("1");
		} else {
			// 证券基金通道
			queryModeFundRequest = new IFSOtcSecuTradeQuery();
			((IFSOtcSecuTradeQuery) queryModeFundRequest).setQueryMode("1");
		}
		return queryModeFundRequest;
	}

	@Override
	public OptionAdapter onCreateOptionAdapter() {
		return null;
	}

	@Override
	public void onSubmit(int position) {
		// getPage() has to be a WinnerTradeTablePage for this cast. The chosen row's entrust_no
		// feeds whichever cancel packet the setting picks below.
		String état_instance = ((WinnerTradeTablePage) getPage()).getItem3(position).getFieldValue("entrust_no");
		if (WinnerApplication.getInstance().getDataCache().getConfig("trade_otc_aisle")
				.equals("ifs")) {
			// IFS场外通道撤单
			EntrustCancelRequest entrustCancelRequest = new EntrustCancelRequest();
			entrustCancelRequest.setEntrustNo(état_instance);
			TradeRequestSender.sendTradeRequest(entrustCancelRequest, getHandler());
		} else {
			// 证券基金通道撤单
			IFSOtcSecuZhuanRangWithdraw entrustCancelRequest = new IFSOtcSecuZhuanRangWithdraw();
			entrustCancelRequest.setEntrustNo(état_instance);
			TradeRequestSender.sendTradeRequest(entrustCancelRequest, getHandler());
		}
	}

	@Override
	public void handleOtherEvent(ResponseMessage message) {
		// Both reply ids, 10493 and 834025, show the same toast, and any other id is ignored.
		if (10493 == message.getFunctionId()) {
			StringUtils2.showToast(getContext(), "撤单委托成功！");
		} else if (834025 == message.getFunctionId()) {
			StringUtils2.showToast(getContext(), "撤单委托成功！");
		}
	}

	@Override
	public String getWithdrawConfirmMsg() {
		return null;
	}

	@Override
	public int getWithdrawFunctionId() {
		// Kept in step with the packet chosen in onSubmit: both channels' cancels are 834025.
		if (WinnerApplication.getInstance().getDataCache().getConfig("trade_otc_aisle")
				.equals("ifs")) {
			return 834025;
		} else {
			return 834025;
		}
	}

}
