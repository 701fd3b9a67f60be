/*
 * Builds the date-range query for the fund deal history page, choosing the packet type from the
 * trade_otc_aisle setting each time loadHistroy is called. begin and end come from the caller and
 * are not checked here. getGroup returns init_date.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.securities;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.busi.ifs.otc.IFSOtcSecuHisDealQuery;
import com.wellebex.armo.sdk.common.busi.trade.TradePacket;
import com.wellebex.armo.sdk.common.product.DateRangeFilterRequest;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.function.HistroyService;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;

/**
 * 摘 要：证券基金历史成交
 */
public class SecuritiesTradeDealHistroy extends PageDelegate implements HistroyService {
	public SecuritiesTradeDealHistroy(AbstractTradeActivity page) {
		super(page);
	}

	@Override
	public ArmoPacket loadHistroy(String begin, String end) {
		// Both packet types are held as TradePacket. Only "ifs" picks IFSOtcSecuHisDealQuery, and
		// both branches pass begin and end through unchanged.
		TradePacket request;
		// 按场外交易通道选择历史查询包
		if (WinnerApplication.getInstance().getDataCache().getConfig("trade_otc_aisle")
				.equals("ifs")) {
			// request is declared as TradePacket, so each setter call casts back to the concrete
			// type created on the line above.
			request = new IFSOtcSecuHisDealQuery();
			((IFSOtcSecuHisDealQuery) request).setBeginDate(begin);
			((IFSOtcSecuHisDealQuery) request).setEndDate(end);
		} else {
			// Any setting other than exactly ifs, including a differently cased one, reaches this
			// branch; a null setting throws before either branch runs.
			request = new DateRangeFilterRequest();
			((DateRangeFilterRequest) request).setBeginDate(begin);
			((DateRangeFilterRequest) request).setEndDate(end);
		}
		return request;
	}

	@Override
	public String getGroup() {
		// The entrust history page returns entrust_date here instead.
		return "init_date";
	}
}
