/*
 * Gives a table page an ActionFundAccount packet as its query and ignores every other response,
 * since handleOtherEvent is empty. The withdraw page builds the same packet type but also sets
 * action-in "1"; no action-in value is set here.
 */
package com.wellebex.winner.application.hsactivity.trade.szbjhg;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade4.ActionFundAccount;
import com.wellebex.winner.application.hsactivity.trade.base.interfaces.TradeEventHandler;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;

public class SZBjhgEntrustQueryBusiness extends PageDelegate implements TradeEventHandler {

	public SZBjhgEntrustQueryBusiness(AbstractTradeActivity page) {
		super(page);
	}
	
	@Override
	public ArmoPacket onCreatePacket() {
		return new ActionFundAccount();
	}
	
	@Override
	public void handleOtherEvent(ResponseMessage response) {
	}
}
