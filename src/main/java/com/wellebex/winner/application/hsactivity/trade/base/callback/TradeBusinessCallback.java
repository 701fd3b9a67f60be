package com.wellebex.winner.application.hsactivity.trade.base.callback;

/**
 * An entrust business class that also reworks its list query's reply.
 */
public interface TradeBusinessCallback extends EntrustBusinessCallback, TradeQueryCallback {
}
