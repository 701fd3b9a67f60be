package com.wellebex.winner.application.hsactivity.trade.base.interfaces;

/**
 * A trade page that shows the account title row and sets its own title text.
 */
public interface TitleTextProvider extends TradeAccountTitle {
}
