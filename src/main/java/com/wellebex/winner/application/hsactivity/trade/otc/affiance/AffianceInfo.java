/*
 * Supplies the request for the trust product information page. PageDelegate asks onCreatePacket
 * for the packet, and this class returns a new TrustCodeInfoQuery with no fields set. It keeps no
 * state.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.affiance;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.busi.trade.finance_trust.TrustCodeInfoQuery;
import com.wellebex.winner.application.hsactivity.trade.base.interfaces.TradeEventHandler;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;

/**
 *
 * 结构化-产品信息
 */
public class AffianceInfo extends PageDelegate implements TradeEventHandler {

	public AffianceInfo(AbstractTradeActivity resultListener) {
		super(resultListener);

	}

	@Override
	public void handleOtherEvent(ResponseMessage message) {

	}

	@Override
	public ArmoPacket onCreatePacket() {
		// A bare TrustCodeInfoQuery; AffianceOpen and AffianceSubscription send the same query
		// type through RequestAPI instead.
		return new TrustCodeInfoQuery() ;
	}

}
