/*
 * Page delegate that supplies a new ActionInRequest as its page's packet. Its handleOtherEvent
 * does nothing, so other reply events sent to it are dropped.
 */
package com.wellebex.winner.application.hsactivity.trade.refinance.loan;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.request2.ActionInRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;
import com.wellebex.winner.application.hsactivity.trade.base.interfaces.TradeEventHandler;

public class LoanTodayEntrustBusiness extends PageDelegate implements TradeEventHandler {


	public LoanTodayEntrustBusiness(AbstractTradeActivity activity) {
		super(activity);

	}

	@Override
	public void handleOtherEvent(ResponseMessage msg) {

	}

	@Override
	public ArmoPacket onCreatePacket() {
		// Built without setting any field, so the packet goes out with the request's own defaults.
		return new ActionInRequest();

	}

}
