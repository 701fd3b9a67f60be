/*
 * Sends a TradeRequestSender string query for a function group id with the given Handler, skipping
 * null or empty ids and null handlers.
 */
package com.cylelor.trade.stock.handler;

import android.os.Handler;

import com.wellebex.winner.request.TradeRequestSender;

public class HandlerMessenger {
	public static void sendMessage(final String funcGrpId,
			final Handler handler) {
		if (funcGrpId != null && !"".equals(funcGrpId) && handler != null) {
			TradeRequestSender.sendStringQuery(handler, 4, funcGrpId);
		}
	}
}
