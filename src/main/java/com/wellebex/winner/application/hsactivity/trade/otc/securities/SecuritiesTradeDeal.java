/*
 * Supplies the query packet for the fund deal list page. The packet type depends on the
 * trade_otc_aisle setting, which is read from the application's data cache on each call.
 * handleOtherEvent ignores every message.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.securities;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.product.FundAccountRequest;
import com.wellebex.armo.sdk.common.account.fund2.FundAccountInfoRequest;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.interfaces.TradeEventHandler;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;

/**
 * 
 * 摘 要：证券基金成交
 */
public class SecuritiesTradeDeal extends PageDelegate implements TradeEventHandler {

	public SecuritiesTradeDeal(AbstractTradeActivity page) {
		super(page);
	}

	@Override
	public ArmoPacket onCreatePacket() {
		// Only exactly ifs picks FundAccountInfoRequest, and any other value picks
		// FundAccountRequest. getConfig has to return non-null here, because equals is called on
		// its result.
		ArmoPacket fundAccountRequest;
		// 按场外交易通道选择查询包
		if (WinnerApplication.getInstance().getDataCache().getConfig("trade_otc_aisle")
				.equals("ifs")) {
			fundAccountRequest = new FundAccountInfoRequest();
		} else {
			fundAccountRequest = new FundAccountRequest();
		}
		return fundAccountRequest;
	}

	@Override
	public void handleOtherEvent(ResponseMessage message) {

	}

}
