package com.wellebex.armo.quote.realtime;

/**
 * 交易五档接口.
 */
public interface ITradePrice
{
    /**
     * 买二价.
     */
    public int getBuyPrice2();

    /**
     * 买三价.
     */
    public int getBuyPrice3();

    /**
     * 买四价.
     */
    public int getBuyPrice4();

    /**
     * 买五价.
     */
    public int getBuyPrice5();

    /**
     * 卖二价.
     */
    public int getSellPrice2();

    /**
     * 卖三价.
     */
    public int getSellPrice3();

    /**
     * 卖四价.
     */
    public int getSellPrice4();

    /**
     * 卖五价.
     */
    public int getSellPrice5();
}
