package com.cylelor.quote.tradingtime;

import java.text.DecimalFormat;

/**
 * The minute picked on an intraday chart (by the cross line, or the latest one with index -1),
 * with its texts measured against the base price (the previous close): "10.50", "+1.94%".
 * A base of 0 gives "--" for the change.
 */
public class QuoteRowSelection {
    private final PricePoint point;
    private final int index;
    private final float basePrice;
    private final DecimalFormat formatter;

    public QuoteRowSelection(PricePoint point, int index, float basePrice, DecimalFormat formatter) {
        this.point = point;
        this.index = index;
        this.basePrice = basePrice;
        this.formatter = formatter != null ? formatter : new DecimalFormat("0.00");
    }

    public int getIndex() {
        return index;
    }

    public float getPrice() {
        return point.getPrice();
    }

    public String getPriceText() {
        return formatter.format(point.getPrice());
    }

    public String getAveragePrice() {
        return formatter.format(point.getAveragePrice());
    }

    public String getTimeText() {
        return point.getTime();
    }

    /**
     * 1 above the base price, -1 below it, 0 level or without a base.
     */
    public int getChangeDirection() {
        if (basePrice == 0 || point.getPrice() == basePrice) {
            return 0;
        }
        return point.getPrice() > basePrice ? 1 : -1;
    }

    public String getPriceChange() {
        return basePrice == 0 ? "--" : formatter.format(point.getPrice() - basePrice);
    }

    public String getPriceChangeRate() {
        return basePrice == 0 ? "--" : new DecimalFormat("0.00").format((point.getPrice() - basePrice) * 100 / basePrice) + "%";
    }
}
