package com.wellebex.winner.application.hsactivity.trade.base.interfaces;

/**
 * Marks a page of TradeAccountActivity whose layout is wrapped in the account title row.
 */
public interface TradeAccountTitle {
}
