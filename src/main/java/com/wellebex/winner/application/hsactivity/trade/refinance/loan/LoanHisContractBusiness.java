/*
 * History service for contract records. loadHistroy wraps the caller's begin and end dates in a
 * DateRangeQuery, and getGroup returns init_date as the group key.
 */
package com.wellebex.winner.application.hsactivity.trade.refinance.loan;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.request2.DateRangeQuery;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;
import com.wellebex.winner.application.hsactivity.trade.base.function.HistroyService;

public class LoanHisContractBusiness extends PageDelegate implements HistroyService {


	public LoanHisContractBusiness(AbstractTradeActivity activity) {
		super(activity);
	}

	@Override
	public ArmoPacket loadHistroy(String begin, String end) {
		// Both dates are passed through unchanged with no checks, so their format and order are up
		// to the caller.
		DateRangeQuery dateRecard = new DateRangeQuery();
		dateRecard.setBeginDate(begin);
		dateRecard.setEndDate(end);
		return dateRecard;
	}

	@Override
	public String getGroup() {
		return "init_date";
	}

}
