package com.cylelor.quote.tradingtime;

/**
 * One minute of an intraday chart: the price, the average price up to that minute, the volume
 * traded in the minute and its time ("HH:mm").
 */
public class PricePoint {
    private final float price;
    private final float averagePrice;
    private final long volume;
    private final String time;

    public PricePoint(float price, float averagePrice, long volume, String time) {
        this.price = price;
        this.averagePrice = averagePrice;
        this.volume = volume;
        this.time = time;
    }

    public float getPrice() {
        return price;
    }

    public float getAveragePrice() {
        return averagePrice;
    }

    public long getVolume() {
        return volume;
    }

    public String getTime() {
        return time;
    }
}
