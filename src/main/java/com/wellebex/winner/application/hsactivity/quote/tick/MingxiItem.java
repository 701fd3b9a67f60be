/*
 * Holds one tick-detail row: a time text built from minutes, the price and amount strings, and the
 * colors used to draw the amount and the price.
 */
package com.wellebex.winner.application.hsactivity.quote.tick;

import android.graphics.Color;

import java.text.DecimalFormat;

public class MingxiItem {

    private String mTime;
    private String mPrice;
    private String mAmount;
    private boolean isTimeType;
    private int mIndex = 0;
    private int mColorAmount = Color.WHITE;
    private int mColorPrice = Color.WHITE;

    public MingxiItem(int time, String price, String amount, int colorAmount, int colorPrice) {

        setTime(time);
        setPrice(price);
        setAmount(amount);
        setColorAmount(colorAmount);
        setColorPrice(colorPrice);
    }

    /**
     * Copies only time, price and amount. The colors fall back to white, the index to 0 and
     * isTimeType to false.
     */
    public MingxiItem(MingxiItem item) {
        this.mTime = item.mTime;
        this.mPrice = item.mPrice;
        this.mAmount = item.mAmount;
    }

    /**
     * Treats now as minutes since midnight; for example, 570 gives 570/60 = 9 and 570%60 = 30, so
     * "09:30". A maximum of two integer digits means an hour of 100 or more shows only its last
     * two digits.
     */
    public void setTime(int now) {
        DecimalFormat df = new DecimalFormat("00");
        df.setMaximumIntegerDigits(2);
        String HH = df.format((short) (now / 60));
        String MM = df.format((short) (now % 60));
        this.mTime = HH + ":" + MM;
    }

    public String getTime() {
        return mTime;
    }

    public void setPrice(String price) {
        this.mPrice = price;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setAmount(String amount) {
        this.mAmount = amount;
    }

    public String getAmount() {
        return mAmount;
    }

    public void setColorAmount(int colorAmount) {
        this.mColorAmount = colorAmount;
    }

    public int getColorAmount() {
        return mColorAmount;
    }

    public void setColorPrice(int colorPrice) {
        this.mColorPrice = colorPrice;
    }

    public int getColorPrice() {
        return mColorPrice;
    }

    public boolean isTimeType() {
        return isTimeType;
    }

    public void setTimeType(boolean isTimeType) {
        this.isTimeType = isTimeType;
    }

}
