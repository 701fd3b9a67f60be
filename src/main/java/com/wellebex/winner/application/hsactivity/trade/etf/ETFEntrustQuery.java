/*
 * Paging delegate that gives its page a ShEtfEntrustQuery as the query packet. The activity passed
 * in goes straight to PageDelegate, and any response passed to handleOtherEvent is ignored.
 */
package com.wellebex.winner.application.hsactivity.trade.etf;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.busi.trade.etf.ShEtfEntrustQuery;
import com.wellebex.winner.application.hsactivity.trade.base.interfaces.TradeEventHandler;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;

public class ETFEntrustQuery extends PageDelegate implements TradeEventHandler {

	public ETFEntrustQuery(AbstractTradeActivity activity) {
		super(activity);
	}

	@Override
	public ArmoPacket onCreatePacket() {
		return new ShEtfEntrustQuery();
	}

	/**
	 * Left empty, so this delegate takes no action on responses routed here.
	 */
	@Override
	public void handleOtherEvent(ResponseMessage armo) {
	}

}
