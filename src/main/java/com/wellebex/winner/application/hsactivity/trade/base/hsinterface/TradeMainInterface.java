package com.wellebex.winner.application.hsactivity.trade.base.hsinterface;

/**
 * Marks a page of TradeAbstractActivity whose layout is wrapped in the multi-account header.
 */
public interface TradeMainInterface {
}
