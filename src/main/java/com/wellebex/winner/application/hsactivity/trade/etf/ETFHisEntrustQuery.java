/*
 * History delegate: loadHistroy wraps the given begin and end dates in a SessionDateRequest, and
 * getGroup names "init_date" as the field that groups the rows.
 */
package com.wellebex.winner.application.hsactivity.trade.etf;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.request.SessionDateRequest;
import com.wellebex.winner.application.hsactivity.trade.base.function.HistroyService;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;

public class ETFHisEntrustQuery extends PageDelegate implements HistroyService {

	public ETFHisEntrustQuery(AbstractTradeActivity activity) {
		super(activity);
	}

	/**
	 * The dates are passed through exactly as given, with no check on their format or order.
	 */
	@Override
	public ArmoPacket loadHistroy(String beginDate, String endDate) {
		SessionDateRequest request = new SessionDateRequest();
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
