/*
 * Supplies a new FundAccountInfoQuery as the packet for a bank OTC entrust page on each
 * onCreatePacket call.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.bank;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.query.FundAccountInfoQuery;
import com.wellebex.winner.application.hsactivity.trade.base.interfaces.TradeEventHandler;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;

public class BankTradeEntrust extends PageDelegate implements TradeEventHandler {

	public BankTradeEntrust(AbstractTradeActivity activity) {
		super(activity);
	}

	@Override
	public ArmoPacket onCreatePacket() {
		return new FundAccountInfoQuery();
	}

	@Override
	public void handleOtherEvent(ResponseMessage msg) {
		
	}

}
