/*
 * Builds the date-range query for a bank OTC deal history page: loadHistroy puts the given begin
 * and end dates into a new TradeDateRangeRequest and returns it, and getGroup names init_date as
 * the grouping field. The dates are passed through without checks.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.bank;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.query.TradeDateRangeRequest;
import com.wellebex.winner.application.hsactivity.trade.base.function.HistroyService;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;

public class BankTradeDealHistroy extends PageDelegate implements HistroyService{

	public BankTradeDealHistroy(AbstractTradeActivity activity) {
		super(activity);
	}

	@Override
	public String getGroup() {
		return "init_date";
	}

	@Override
	public ArmoPacket loadHistroy(String startDate, String endDate) {
		
        // A new request is made per call, so each date range gets its own packet.
        TradeDateRangeRequest tradedaterangerequest = new TradeDateRangeRequest();
        tradedaterangerequest.setBeginDate(startDate);
        tradedaterangerequest.setEndDate(endDate);
        
        return tradedaterangerequest;
	}

}
