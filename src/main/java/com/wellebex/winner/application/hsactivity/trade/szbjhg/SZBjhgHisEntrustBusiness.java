/*
 * Gives the history entrust list a DateRangeFundQuery that holds the begin and end dates exactly
 * as passed, with no check on their format or order, and returns "entrust_date" as its group key.
 * It matches the history code page except for the packet type and the key.
 */
package com.wellebex.winner.application.hsactivity.trade.szbjhg;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade4.DateRangeFundQuery;
import com.wellebex.winner.application.hsactivity.trade.base.function.HistroyService;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;

/**
 * 历史委托
 *
 */
public class SZBjhgHisEntrustBusiness extends PageDelegate implements HistroyService {

	public SZBjhgHisEntrustBusiness(AbstractTradeActivity page) {
		super(page);
	}

	@Override
	public ArmoPacket loadHistroy(String begin, String end) {
		DateRangeFundQuery request = new DateRangeFundQuery();
		request.setBeginDate(begin);
		request.setEndDate(end);
		return request;
	}

	@Override
	public String getGroup() {
		return "entrust_date";
	}

}
