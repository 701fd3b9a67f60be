/*
 * Holds a non-negative price and a tick size, and renders the price and its one-tick neighbours
 * with a shared DecimalFormat; initFormat sets the decimals and tick from a sample price, and
 * reset restores two decimals and a 0.01 tick.
 */
package com.cylelor.trade.stock.model;

import java.text.DecimalFormat;

public class PriceTickFormatter {
    private double value;
    private double tick;
    private DecimalFormat format;

    public PriceTickFormatter() {
        reset();
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        if (isNonNegative(value))
            this.value = value;
        else this.value = 0;
    }

    public void initFormat(String priceFormat) {
        String[] parts = priceFormat.split("\\.");
        if (parts.length == 2) {
            String decimalPart = parts[1];
            String prefix = "0.";
            // Example: "12.345" gives decimal part "345", two added zeros, pattern "0.000" and
            // tick 0.001; input without exactly one dot, such as "12", leaves format and tick as
            // they were.
            for (int i = 0; i < decimalPart.length() - 1; i++) {
                prefix += "0";
            }
            format = new DecimalFormat(prefix + "0");
            tick = Double.parseDouble(prefix + "1");
        }
    }

    public String formatNextPrice() {
        return format.format(value + tick);
    }

    public boolean isNonNegative(double value) {
        return value >= 0;
    }

    public String formatPrevPrice() {
        // A result below zero, e.g. 0.005 minus a 0.01 tick, is shown as zero.
        double val = value - tick;
        return isNonNegative(val) ? format.format(val) : format.format(0.0);
    }

    public String formatValue() {
        return format.format(value);
    }

    public boolean isPositive() {
        return value >= 0;
    }

    public double getTick() {
        return tick;
    }

    public DecimalFormat getFormat() {
        return format;
    }

    public void reset() {
        value = 0;
        tick = 0.01;
        format = new DecimalFormat("0.00");
    }
}
