/*
 * History service for deal records. loadHistroy puts the caller's begin and end dates into a
 * DateRangeRequest, and getGroup returns init_date as the group key.
 */
package com.wellebex.winner.application.hsactivity.trade.refinance.loan;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.request2.DateRangeRequest;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;
import com.wellebex.winner.application.hsactivity.trade.base.function.HistroyService;

public class LoanHisDealBusiness extends PageDelegate implements HistroyService {


	public LoanHisDealBusiness(AbstractTradeActivity activity) {
		super(activity);
	}

	@Override
	public String getGroup() {
		return "init_date";
	}

	@Override
	public ArmoPacket loadHistroy(String begin, String end) {
		// The dates are copied in unchanged, and a new packet is returned on each call.
		DateRangeRequest dateRecard = new DateRangeRequest();
		dateRecard.setBeginDate(begin);
		dateRecard.setEndDate(end);
		return dateRecard;
	}

}
