/*
 * Paging delegate that gives its page an ActionQueryRequest with action "0" and query type "1".
 * The activity passed in goes to PageDelegate, and any response passed to handleOtherEvent is
 * ignored.
 */
package com.wellebex.winner.application.hsactivity.trade.etf;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.request.ActionQueryRequest;
import com.wellebex.winner.application.hsactivity.trade.base.interfaces.TradeEventHandler;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;

public class ETFMoneyEntrustQuery extends PageDelegate implements TradeEventHandler {

	public ETFMoneyEntrustQuery(AbstractTradeActivity activity) {
		super(activity);
	}

	@Override
	public ArmoPacket onCreatePacket() {
		ActionQueryRequest request = new ActionQueryRequest();
		// Action "0" here differs from the "1" that MoneySSCCActivity sends with the same request
		// class.
		request.setActionIn("0");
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
