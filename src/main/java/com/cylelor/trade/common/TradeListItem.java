package com.cylelor.trade.common;

/**
 * One row of a trade menu list: the function id it opens (name), the text it shows (caption), the
 * trade type of the account it needs and, for the fixed rows of the list page, their index.
 */
public class TradeListItem {
    private final String name;
    private final String caption;
    private final int tradeType;
    private final String index;

    public TradeListItem(String name, String caption, int tradeType) {
        this(name, caption, tradeType, null);
    }

    public TradeListItem(String name, String caption, int tradeType, String index) {
        this.name = name;
        this.caption = caption;
        this.tradeType = tradeType;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public String getCaption() {
        return caption;
    }

    public int getTradeType() {
        return tradeType;
    }

    public String getIndex() {
        return index;
    }
}
