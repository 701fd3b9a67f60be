/*
 * History delegate: loadHistroy wraps the given begin and end dates in a DateRangeQueryRequest,
 * and getGroup names "init_date" as the field that groups the rows.
 */
package com.wellebex.winner.application.hsactivity.trade.etf;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.request.DateRangeQueryRequest;
import com.wellebex.winner.application.hsactivity.trade.base.function.HistroyService;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;

public class ETFMoneyHisEntrustQuery extends PageDelegate implements HistroyService {

	public ETFMoneyHisEntrustQuery(AbstractTradeActivity activity) {
		super(activity);
	}

	/**
	 * The dates are passed through exactly as given, with no check on their format or order.
	 */
	@Override
	public ArmoPacket loadHistroy(String beginDate, String endDate) {
		DateRangeQueryRequest request = new DateRangeQueryRequest();
		request.setBeginDate(beginDate);
		request.setEndDate(endDate);
		return request;
	}

	/**
	 * Constant grouping key; changing it changes how the history rows are grouped.
	 */
	@Override
	public String getGroup() {
		return "init_date";
	}
}
