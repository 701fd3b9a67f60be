/*
 * Builds the date-range query for an OTC securities delivery history page, grouped by init_date.
 * loadHistroy reads the trade_otc_aisle config on every call, so a config change takes effect on
 * the next load. Both branches set the same begin and end dates and return through one
 * TradeRequest variable.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.securities;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.busi.ifs.otc.IFSOtcSecuHisFlowQuery;
import com.wellebex.armo.sdk.common.product.DateRangeQueryRequest;
import com.wellebex.armo.sdk.common.trade2.TradeRequest;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.function.HistroyService;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;

public class SecuritiesDeliveryHistroy extends PageDelegate implements HistroyService {
	
	public SecuritiesDeliveryHistroy(AbstractTradeActivity activity) {
		super(activity);
	}

	@Override
	public String getGroup() {
		return "init_date";
	}

	@Override
	public ArmoPacket loadHistroy(String startDate, String endDate) {
		
		// Declared as TradeRequest so either branch's packet can be returned; each branch assigns
		// it, so null is never returned.
		TradeRequest request = null;
		
		// "ifs" selects IFSOtcSecuHisFlowQuery with setStartDate and setStopDate; any other
		// value selects DateRangeQueryRequest with setBeginDate and setEndDate. Both are returned
		// as a TradeRequest.
		if (WinnerApplication.getInstance().getParamConfig().getConfig("trade_otc_aisle").equals("ifs")) {
			IFSOtcSecuHisFlowQuery dateRangeQueryRequest = new IFSOtcSecuHisFlowQuery();
			dateRangeQueryRequest.setBeginDate(startDate);
			dateRangeQueryRequest.setEndDate(endDate);
			request = dateRangeQueryRequest;
		}else{
			DateRangeQueryRequest dateRangeQueryRequest = new DateRangeQueryRequest();
			dateRangeQueryRequest.setBeginDate(startDate);
			dateRangeQueryRequest.setEndDate(endDate);
			request = dateRangeQueryRequest;
		}
		
		return request;
	}

}
