/*
 * Supplies the request for the bank account order query page. PageDelegate asks onCreatePacket for
 * the packet, and this class returns a new FundAccountQuery. BankPRWithdraw lists its rows with
 * the same query type.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.bank;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.query.FundAccountQuery;
import com.wellebex.winner.application.hsactivity.trade.base.interfaces.TradeEventHandler;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;

/**
 *
 * 银行专户-委托查询
 */
public class BankPREntrust extends PageDelegate implements TradeEventHandler {

	public BankPREntrust(AbstractTradeActivity resultListener) {
		super(resultListener);
	}

	@Override
	public void handleOtherEvent(ResponseMessage message) {

	}

	@Override
	public ArmoPacket onCreatePacket() {
		// A fresh packet per call, with no fields set.
		return new FundAccountQuery() ;
	}

}
