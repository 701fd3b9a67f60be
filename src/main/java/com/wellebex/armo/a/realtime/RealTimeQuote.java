/*
 * Declares eight int getters named for the second to fifth buy and sell levels; LevelRealTimeData,
 * OptionRealTimeData and StockRealTimeData2 each back them with their own parsed fields.
 */
package com.wellebex.armo.a.realtime;

public interface RealTimeQuote {
	public abstract int getSellPrice5();

	public abstract int getBuyPrice2();

	public abstract int getBuyPrice3();

	public abstract int getBuyPrice4();

	public abstract int getBuyPrice5();

	public abstract int getSellPrice2();

	public abstract int getSellPrice3();

	public abstract int getSellPrice4();
}
