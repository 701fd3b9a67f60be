/*
 * Gives a table page a new ActionFundQuery as its list query, with no action-in set, and ignores
 * any other response. The back page builds the same packet type in onListQuery, with action-in "1"
 * or "2".
 */
package com.wellebex.winner.application.hsactivity.trade.szbjhg;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade4.ActionFundQuery;
import com.wellebex.winner.application.hsactivity.trade.base.interfaces.TradeEventHandler;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;

public class SZBjhgUnfinishQueryBusiness extends PageDelegate implements TradeEventHandler {

	public SZBjhgUnfinishQueryBusiness(AbstractTradeActivity page) {
		super(page);
	}
	
	@Override
	public ArmoPacket onCreatePacket() {
		return new ActionFundQuery();
	}
	
	@Override
	public void handleOtherEvent(ResponseMessage response) {
	}
}
