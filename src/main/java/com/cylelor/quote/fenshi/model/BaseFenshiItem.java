/*
 * Holds one point of an intraday series: price, volume, a second price line and a time string,
 * where only the volume can be changed after construction.
 */
package com.cylelor.quote.fenshi.model;

public class BaseFenshiItem {
    private float price;
    private long amount;
    /**
     * FenshiInfo stores the average price here in trend mode and the converted lead price in lead
     * mode.
     */
    private float averagePrice;
    private String time;

    public float getPrice() {
        return price;
    }

    public float getAveragePrice() {
        return averagePrice;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public String getTime() {
        return time;
    }

    public BaseFenshiItem(float price, long amount, float averagePrice, String time) {
        this.price = price;
        this.amount = amount;
        this.averagePrice = averagePrice;
        this.time = time;
    }
}
