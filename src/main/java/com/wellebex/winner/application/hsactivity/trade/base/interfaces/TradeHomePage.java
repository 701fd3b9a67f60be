package com.wellebex.winner.application.hsactivity.trade.base.interfaces;

/**
 * A trade home page (the first page after a login): it shows the account title row.
 */
public interface TradeHomePage extends TradeAccountTitle {
}
