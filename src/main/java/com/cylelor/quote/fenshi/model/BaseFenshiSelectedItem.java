/*
 * Extends an intraday point with the index it came from and two display strings, for use as
 * BaseFenshiInfo's selected item.
 */
package com.cylelor.quote.fenshi.model;

public class BaseFenshiSelectedItem extends BaseFenshiItem {
    private int index;
    private String currentPriceStr;
    private String pricePercentageStr;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getCurrentPriceStr() {
        return currentPriceStr;
    }

    public void setCurrentPriceStr(String currentPriceStr) {
        this.currentPriceStr = currentPriceStr;
    }

    public String getPricePercentageStr() {
        return pricePercentageStr;
    }

    public void setPricePercentageStr(String pricePercentageStr) {
        this.pricePercentageStr = pricePercentageStr;
    }

    /**
     * Copies the four values of the given item; index stays 0 and both strings stay null until
     * their setters are called.
     */
    public BaseFenshiSelectedItem(BaseFenshiItem fenshiItem) {
        super(fenshiItem.getPrice(), fenshiItem.getAmount(), fenshiItem.getAveragePrice(), fenshiItem.getTime());
    }
}
