package com.wellebex.winner.application.hsactivity.trade.base.function;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;

/**
 * What a history query page (WinnerTradeHistroyPage) asks of the business class its navigation
 * entry names: the query for a date range and the column its rows are grouped by.
 */
public interface HistroyService {

	ArmoPacket loadHistroy(String beginDate, String endDate);

	String getGroup();
}
