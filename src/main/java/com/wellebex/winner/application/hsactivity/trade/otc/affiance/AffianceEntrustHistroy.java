/*
 * Builds the date-range request for trust order history. loadHistroy puts the begin and end dates
 * into a TrustHistoryEnturstQuery packet. getGroup returns the column name "entrust_date".
 */
package com.wellebex.winner.application.hsactivity.trade.otc.affiance;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.busi.trade.finance_trust.TrustHistoryEnturstQuery;
import com.wellebex.winner.application.hsactivity.trade.base.function.HistroyService;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;

public class AffianceEntrustHistroy extends PageDelegate implements HistroyService {

	public AffianceEntrustHistroy(AbstractTradeActivity resultListener) {
		super(resultListener);
	}

	/*
	 * 委托查询
	 */
	@Override
	public ArmoPacket loadHistroy(String beginDate, String endDate) {
		// Both dates are copied into the packet unchanged; no parsing or range check is done here.
		TrustHistoryEnturstQuery dateRange = new TrustHistoryEnturstQuery();
		// This packet's setter is setStartDate, while the bank history query uses setBeginDate for
		// the same role.
		dateRange.setStartDate(beginDate);
		dateRange.setEndDate(endDate);
		return dateRange;
	}

	@Override
	public String getGroup() {
		// The name of the order date column, handed back to the caller through HistroyService.
		return "entrust_date";
	}

}
