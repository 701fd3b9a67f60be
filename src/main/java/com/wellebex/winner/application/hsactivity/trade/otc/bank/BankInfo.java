/*
 * Supplies the request for the bank account product information page. PageDelegate asks
 * onCreatePacket for the packet, and this class returns a new ProductInfoQuery with no fields set.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.bank;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.query.ProductInfoQuery;
import com.wellebex.winner.application.hsactivity.trade.base.interfaces.TradeEventHandler;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;

/**
 *
 * 银行专户-产品信息
 */
public class BankInfo extends PageDelegate implements TradeEventHandler {

	public BankInfo(AbstractTradeActivity resultListener) {
		super(resultListener);
	}

	@Override
	public void handleOtherEvent(ResponseMessage message) {

	}

	@Override
	public ArmoPacket onCreatePacket() {
		// BankOpen parses its 10300 reply as the same ProductInfoQuery type.
		return new ProductInfoQuery();
	}

}
