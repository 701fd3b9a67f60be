/*
 * Supplies the request for the trust delivery-statement page. PageDelegate, built with the
 * activity, asks onCreatePacket for the packet to send. This class answers with a
 * TrustDeliveryQuery and keeps no state of its own.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.affiance;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.busi.trade.finance_trust.TrustDeliveryQuery;
import com.wellebex.winner.application.hsactivity.trade.base.interfaces.TradeEventHandler;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;

/**
 *
 * 交割单查询
 */
public class AffianceDelivery extends PageDelegate implements TradeEventHandler {

	/**
	 * The activity is handed to PageDelegate unchanged.
	 */
	public AffianceDelivery(AbstractTradeActivity resultListener) {
		super(resultListener);

	}

	@Override
	public ArmoPacket onCreatePacket() {
		// A new packet is built on every call, so no query fields carry over from one request to
		// the next.
		return new TrustDeliveryQuery() ;
	}

	@Override
	public void handleOtherEvent(ResponseMessage message) {

	}

}
