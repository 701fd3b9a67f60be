/*
 * Builds the date-range query for a bank OTC entrust history page: loadHistroy puts the given
 * begin and end dates into a new HistoryDateRangeRequest and returns it, and getGroup names
 * entrust_date as the grouping field. The dates are passed through without checks.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.bank;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.query.HistoryDateRangeRequest;
import com.wellebex.winner.application.hsactivity.trade.base.function.HistroyService;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;

public class BankTradeEntrustHistroy extends PageDelegate implements HistroyService{

	public BankTradeEntrustHistroy(AbstractTradeActivity activity) {
		super(activity);
	}

	@Override
	public String getGroup() {
		return "entrust_date";
	}

	@Override
	public ArmoPacket loadHistroy(String startDate, String endDate) {
		
        // A new request is made per call, so no dates carry over from an earlier range.
        HistoryDateRangeRequest historydaterangerequest = new HistoryDateRangeRequest();
        historydaterangerequest.setBeginDate(startDate);
        historydaterangerequest.setEndDate(endDate);
        
        return historydaterangerequest;
	}

}
