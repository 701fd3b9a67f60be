/*
 * Supplies the query packet for the fund entrust list page, choosing between two packet types from
 * the trade_otc_aisle setting each time onCreatePacket is called. handleOtherEvent ignores every
 * message, so the only work this class does is choosing the query packet.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.securities;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.product.QueryModeFundRequest;
import com.wellebex.armo.sdk.common.busi.ifs.otc.IFSOtcSecuTradeQuery;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.interfaces.TradeEventHandler;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;

/**
 * 
 * 摘 要：证券基金委托
 */
public class SecuritiesTradeEntrust extends PageDelegate implements TradeEventHandler {

	public SecuritiesTradeEntrust(AbstractTradeActivity page) {
		super(page);
	}

	@Override
	public ArmoPacket onCreatePacket() {
		// Only a trade_otc_aisle value of exactly "ifs" selects QueryModeFundRequest. Any other
		// value, including a differently cased one, uses IFSOtcSecuTradeQuery.
		ArmoPacket fundAccountRequest;
		// 按场外交易通道选择委托查询包
		if (WinnerApplication.getInstance().getDataCache().getConfig("trade_otc_aisle")
				.equals("ifs")) {
			// QueryModeFundRequest is created here with no query mode set, while
			// SecuritiesWithdraw sets mode 1 on the same type.
			fundAccountRequest = new QueryModeFundRequest();
		} else {
			fundAccountRequest = new IFSOtcSecuTradeQuery();
		}
		return fundAccountRequest;
	}

	@Override
	public void handleOtherEvent(ResponseMessage message) {

	}

}
