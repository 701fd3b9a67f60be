package com.wellebex.winner.application.hsactivity.trade.base.interfaces;

/**
 * A trade page that shows the account title row above its own title text.
 */
public interface TitleProvider extends TradeAccountTitle {
}
