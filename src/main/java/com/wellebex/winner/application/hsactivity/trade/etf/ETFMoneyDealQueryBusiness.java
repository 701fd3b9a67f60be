/*
 * Paging delegate that gives its page a QueryTypeRequest with query type "1". The activity passed
 * in goes straight to PageDelegate, and any response passed to handleOtherEvent is ignored.
 */
package com.wellebex.winner.application.hsactivity.trade.etf;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.request.QueryTypeRequest;
import com.wellebex.winner.application.hsactivity.trade.base.interfaces.TradeEventHandler;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;

public class ETFMoneyDealQueryBusiness extends PageDelegate implements TradeEventHandler {

	public ETFMoneyDealQueryBusiness(AbstractTradeActivity activity) {
		super(activity);
	}

	@Override
	public ArmoPacket onCreatePacket() {
		QueryTypeRequest request = new QueryTypeRequest();
		// A fresh request is built on each call, always with query type "1".
		request.setQueryType("1");
		return request;
	}

	/**
	 * Left empty, so this delegate takes no action on responses routed here.
	 */
	@Override
	public void handleOtherEvent(ResponseMessage armo) {

	}

}
