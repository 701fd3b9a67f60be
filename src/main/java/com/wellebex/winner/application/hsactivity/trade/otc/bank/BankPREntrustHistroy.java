/*
 * Builds the date-range request for bank account order history. loadHistroy puts the begin and end
 * dates into a DateRangeFundQuery. getGroup returns the column name "entrust_date".
 */
package com.wellebex.winner.application.hsactivity.trade.otc.bank;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.query.DateRangeFundQuery;
import com.wellebex.winner.application.hsactivity.trade.base.function.HistroyService;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;

/**
 * 历史委托查询
 *
 */
public class BankPREntrustHistroy extends PageDelegate implements HistroyService {

	public BankPREntrustHistroy(AbstractTradeActivity resultListener) {
		super(resultListener);
	}

	@Override
	public ArmoPacket loadHistroy(String beginDate, String endDate) {
		// Both dates are copied into the packet unchanged; nothing is parsed or range-checked
		// here.
		DateRangeFundQuery dateRange = new DateRangeFundQuery();

		dateRange.setBeginDate(beginDate);
		dateRange.setEndDate(endDate);
		return dateRange;
	}

	@Override
	public String getGroup() {
		// The same column name the trust history page returns.
		return "entrust_date";
	}

}
