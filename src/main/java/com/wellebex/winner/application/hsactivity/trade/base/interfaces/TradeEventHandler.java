package com.wellebex.winner.application.hsactivity.trade.base.interfaces;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.net.message.ResponseMessage;

/**
 * What a table query page (WinnerTradeTablePage) asks of the business class its navigation entry
 * names: the query to send, and the handling of replies to other requests.
 */
public interface TradeEventHandler {

	ArmoPacket onCreatePacket();

	/**
	 * A reply that is not the page's own query; ignored unless the business class handles it.
	 */
	default void handleOtherEvent(ResponseMessage message) {
	}
}
