/*
 * Drives a table page of OTC entrusts that can be withdrawn. onCreatePacket builds the list query,
 * and getWithdrawFunctionId reports the withdraw id; both choose their path from the cached
 * "trade_otc_aisle" setting. onSubmit takes the chosen row's product code, TA number and allot
 * number and sends the withdraw request. handleOtherEvent shows a success toast when either
 * withdraw reply id arrives.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.securities;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.busi.ifs.otc.IFSOtcSecuEntrustQuery;
import com.wellebex.armo.sdk.common.product.QueryModeRequest;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.trade2.TradeRequest;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.callback.WithdrawCallback;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeTablePage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;
import com.wellebex.winner.application.hsactivity.trade.base.items.OptionAdapter;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

public class SecuritiesPRWithdraw extends PageDelegate implements WithdrawCallback {

	public SecuritiesPRWithdraw(AbstractTradeActivity activity) {
		super(activity);
	}

	@Override
	public int getWithdrawFunctionId() {
		// A setting equal to "ifs" gives 834013, and any other value gives 10414. onCreatePacket
		// reads the same key, so the id follows the same choice as the list query.
		if (WinnerApplication.getInstance().getDataCache().getValue("trade_otc_aisle").equals("ifs")) {
			return 834013;
		} else {
			return 10414;
		}
	}

	@Override
	public void handleOtherEvent(ResponseMessage message) {
		// Both ids are accepted whatever the current setting is, so one check covers either aisle.
		// Replies with other ids are ignored here.
		if (10414 == message.getFunctionId() || 834013 == message.getFunctionId()) {
			StringUtils2.showToast(getContext(), "撤单委托成功！");
		}
	}

	@Override
	public OptionAdapter onCreateOptionAdapter() {
		// No option adapter is supplied for this page, unlike SecuritiesQuote.
		return null;
	}

	@Override
	public ArmoPacket onCreatePacket() {
		
		TradeRequest pk;
		if (WinnerApplication.getInstance().getDataCache().getValue("trade_otc_aisle").equals("ifs")) {
			IFSOtcSecuEntrustQuery request = new IFSOtcSecuEntrustQuery();
			// Query mode "1" is set on both packet types, so the two aisles differ only in packet
			// class.
			request.setQueryMode("1");
			pk = request;
		} else {
			QueryModeRequest request = new QueryModeRequest();
			request.setQueryMode("1");
			pk = request;
		}
		return pk;
	}

	@Override
	public void onSubmit(int index) {
		// index is the row position on the table page. The cast requires the hosting page to be a
		// WinnerTradeTablePage.
		QueryResponse response = ((WinnerTradeTablePage) getPage()).getItem3(index);
		String productCode = response.getString("prod_code");
		String taNo = response.getString("prodta_no");
		String allotNo = response.getString("allot_no");
		// The row's three keys identify the entrust to withdraw. The handler from getHandler()
		// receives the reply.
		TradeRequestSender.sendHOtcTripleRequest(productCode, taNo, allotNo, getHandler());
	}

	@Override
	public String getWithdrawConfirmMsg() {
		// Returns null rather than a confirmation text for the withdraw.
		return null;
	}

}
