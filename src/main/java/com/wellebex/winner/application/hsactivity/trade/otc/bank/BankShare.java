/*
 * Supplies the packet for a bank product share page: onCreatePacket returns a new
 * FundEnableAmountQuery on each call, and what is done with it is left to PageDelegate and
 * MoneyPageHelper.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.bank;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.query.FundEnableAmountQuery;
import com.wellebex.winner.application.hsactivity.trade.base.function.MoneyPageHelper;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;

public class BankShare extends PageDelegate implements MoneyPageHelper {

	public BankShare(AbstractTradeActivity activity) {
		super(activity);
	}

	@Override
	public ArmoPacket onCreatePacket() {
		return new FundEnableAmountQuery();
	}

}
