/*
 * Holds a non-negative stock price with its tick size and a matching DecimalFormat, and renders
 * the price, or the price one tick up or down, as text. updateQuoto derives both the tick and the
 * format from the decimal places of a sample price string. reset restores a 0.01 tick with two
 * decimals.
 */
package com.cylelor.trade.stock.model;

import java.text.DecimalFormat;

/**
 * 股票价格实体类<br>
 * <p/>
 * 包含股票价格，按报价单位增减价格,设置报价的功能<br>
 */
public class StockPrice {
    private double price;// 股票价格

    private double quoto;// 报价最小单位
    private DecimalFormat dcmFmt;// 小数位数格式

    public StockPrice() {
        reset();
    }

    /**
     * Negative input becomes 0, so price is never negative.
     */
    public void setPrice(double curPrice) {
        if (check(curPrice)) {
            this.price = curPrice;
        } else {
            this.price = 0;
        }
    }

    public double getPrice() {
        return price;
    }

    /**
     * There is no upper limit here. The format rounds away floating-point noise, so 10.0 + 0.01
     * prints "10.01".
     */
    public String getIncreasedStringValue() {
        return dcmFmt.format(price + quoto);
    }

    /**
     * A step below zero yields zero, so price 0 with tick 0.01 gives "0.00" rather than "-0.01".
     */
    public String getReducedStringValue() {
        double price2 = price - quoto;
        if (check(price2))
            return dcmFmt.format(price2);
        else
            return dcmFmt.format(0);
    }

    public String getStringPrice() {
        return dcmFmt.format(price);
    }

    public boolean check(double price2) {
        if (price2 >= 0) {
            return true;
        }
        return false;
    }

    public boolean isValidate() {
        return price >= 0;
    }

    /**
     * 报价单位更新 <br>
     * 根据价格字符串的小数位数更新<br>
     * <p/>
     * 包括: <br>
     * 1.小数位数变化 <br>
     * 2.报价随之变化
     */
    public void updateQuoto(String price) {

        // The fraction's digit count sets both values. "12.345" has three digits, which gives
        // pattern "0.00", format "0.000" and tick 0.001. Strings that do not split into exactly
        // two parts, such as "12" or "12.", leave the tick and format unchanged, because split
        // drops trailing empty parts.
        String[] strs = price.split("\\.");

        if (strs.length == 2) {// 注意.在正则表达式中是特殊字符

            String numStr = strs[1];
            String patternStr = "0.";
            for (int i = 0; i < numStr.length() - 1; i++) {
                patternStr += "0";
            }
            dcmFmt = new DecimalFormat(patternStr + "0");
            quoto = Double.parseDouble(patternStr + "1");
        }
    }

    public double getQuoto() {
        return this.quoto;
    }

    public DecimalFormat getDecimalFormat() {
        return this.dcmFmt;
    }

    public void reset() {
        price = 0D;
        quoto = 0.01;

        dcmFmt = new DecimalFormat("0.00");
    }

}
