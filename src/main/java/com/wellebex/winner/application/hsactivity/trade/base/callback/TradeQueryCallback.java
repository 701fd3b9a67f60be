package com.wellebex.winner.application.hsactivity.trade.base.callback;

import com.wellebex.armo.sdk.common.trade2.QueryResponse;

/**
 * An entrust business class that reworks the list query's reply before the page shows it.
 */
public interface TradeQueryCallback {

	QueryResponse handleTradeQuery(QueryResponse response);
}
