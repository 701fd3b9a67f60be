package com.wellebex.winner.application.hsactivity.trade.option;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.busi.trade.option.OptionCodeInfoQuery;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.hsactivity.trade.base.interfaces.TradeEventHandler;

/**
 * Page delegate whose list query is a plain OptionCodeInfoQuery. Responses the page does not
 * handle itself are ignored here.
 */
public class OptionCode extends PageDelegate implements TradeEventHandler{

	public OptionCode(AbstractTradeActivity originalPage) {
		super(originalPage);
	}

	@Override
	public void handleOtherEvent(ResponseMessage message) {
	}

	@Override
	public ArmoPacket onCreatePacket() {
		// No fields are set on the request before it is returned.
		return new OptionCodeInfoQuery();
	}
}
