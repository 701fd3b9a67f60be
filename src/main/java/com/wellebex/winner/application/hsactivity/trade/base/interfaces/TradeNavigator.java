package com.wellebex.winner.application.hsactivity.trade.base.interfaces;

/**
 * A trade page that opens its function pages from a menu: it shows the account title row.
 */
public interface TradeNavigator extends TradeAccountTitle {
}
