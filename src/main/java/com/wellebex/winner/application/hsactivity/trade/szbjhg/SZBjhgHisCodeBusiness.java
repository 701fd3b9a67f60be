/*
 * Builds the history query for a date range. loadHistroy copies the begin and end strings
 * unchanged into a DateRangeQuery, and getGroup returns "init_date" as the group key, where the
 * history entrust page returns "entrust_date".
 */
package com.wellebex.winner.application.hsactivity.trade.szbjhg;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade4.DateRangeQuery;
import com.wellebex.winner.application.hsactivity.trade.base.function.HistroyService;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;

public class SZBjhgHisCodeBusiness extends PageDelegate implements HistroyService {

	public SZBjhgHisCodeBusiness(AbstractTradeActivity page) {
		super(page);
	}

	@Override
	public ArmoPacket loadHistroy(String begin, String end) {
		DateRangeQuery request = new DateRangeQuery();
		request.setBeginDate(begin);
		request.setEndDate(end);
		return request;
	}

	@Override
	public String getGroup() {
		
		return "init_date";
	}



}
