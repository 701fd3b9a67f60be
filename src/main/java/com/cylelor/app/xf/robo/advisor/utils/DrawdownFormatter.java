package com.cylelor.app.xf.robo.advisor.utils;

/**
 * Formats the drawdown range of a strategy, "min ~ max%": both ends are fractions shown as
 * percents with two decimals, and only the upper end carries the percent sign (0.05 and 0.12 give
 * "5.00 ~ 12.00%").
 */
public class DrawdownFormatter {

    private DrawdownFormatter() {
    }

    public static String formatMin(double drawdown) {
        return String.format("%.2f", drawdown * 100);
    }

    public static String formatMax(double drawdown) {
        return String.format("%.2f", drawdown * 100) + "%";
    }
}
