/*
 * Supplies the request for the trust holdings page. PageDelegate asks onCreatePacket for the
 * packet, and the class also implements MoneyPageHelper, which adds no members here.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.affiance;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.busi.trade.finance_trust.TrustShareQuery;
import com.wellebex.winner.application.hsactivity.trade.base.function.MoneyPageHelper;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;

public class AffianceShare extends PageDelegate implements MoneyPageHelper {

	/**
	 * The activity is handed to PageDelegate unchanged, and the class keeps no fields.
	 */
	public AffianceShare(AbstractTradeActivity resultListener) {
		super(resultListener);

	}

	/**
	 * Each holding query sends a new TrustShareQuery with no fields set here.
	 */
	@Override
	public ArmoPacket onCreatePacket() {
		return new TrustShareQuery();
	}

}
