/*
 * Builds the history query for OTC securities entrusts. The page gives a start and end date,
 * loadHistroy puts them into a request packet, and getGroup supplies "entrust_date" as the group
 * key. Which packet type is built depends on the "trade_otc_aisle" config read at each call.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.securities;

import com.wellebex.armo.sdk.common.busi.ifs.otc.IFSOtcSecuHisEntrustQuery;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.product.FundDateRangeRequest;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.function.HistroyService;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;

public class SecuritiesPREntrustHistroy extends PageDelegate implements HistroyService {

	public SecuritiesPREntrustHistroy(AbstractTradeActivity page) {
		super(page);
	}

	@Override
	public String getGroup() {
		return "entrust_date";
	}

	/**
	 * Neither date is checked or reformatted here, so empty or reversed ranges go to the server as
	 * given. Each call returns a new packet.
	 */
	@Override
	public ArmoPacket loadHistroy(String startDate, String endDate) {
		// Both branches pass the start and end dates through unchanged. Only the packet type
		// changes with the "trade_otc_aisle" config, and "ifs" picks IFSOtcSecuHisEntrustQuery.
		if(WinnerApplication.getInstance().getDataCache().getConfig("trade_otc_aisle").equals("ifs")){
			IFSOtcSecuHisEntrustQuery prodPropRequest = new IFSOtcSecuHisEntrustQuery();
			prodPropRequest.setBeginDate(startDate);
			prodPropRequest.setEndDate(endDate);
			return prodPropRequest;
		} else {
			FundDateRangeRequest prodPropRequest = new FundDateRangeRequest();
			prodPropRequest.setBeginDate(startDate);
			prodPropRequest.setEndDate(endDate);
			return prodPropRequest;
		}
	}

}
