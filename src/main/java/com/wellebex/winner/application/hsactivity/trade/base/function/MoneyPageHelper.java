package com.wellebex.winner.application.hsactivity.trade.base.function;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;

/**
 * What a money or share query page (WinnerTradeMoneyPage) asks of the business class its
 * navigation entry names: the query to send.
 */
public interface MoneyPageHelper {

	ArmoPacket onCreatePacket();
}
