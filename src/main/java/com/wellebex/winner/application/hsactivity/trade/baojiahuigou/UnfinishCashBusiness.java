/*
 * Page delegate whose request packet is a QueryResponse for function 7737; handleOtherEvent
 * ignores every response.
 */
package com.wellebex.winner.application.hsactivity.trade.baojiahuigou;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;
import com.wellebex.winner.application.hsactivity.trade.base.interfaces.TradeEventHandler;

public class UnfinishCashBusiness extends PageDelegate implements TradeEventHandler{

	public UnfinishCashBusiness(AbstractTradeActivity activity) {
		super(activity);
	}

	@Override
	public void handleOtherEvent(ResponseMessage response) {
	}

	@Override
	public ArmoPacket onCreatePacket() {
		// Builds a new packet on each call, so no state carries over between requests.
		return new QueryResponse(103, 7737);
	}
}
