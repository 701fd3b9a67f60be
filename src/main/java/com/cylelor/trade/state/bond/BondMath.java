package com.cylelor.trade.state.bond;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal arithmetic for repo amounts, done through BigDecimal so that sums of money keep their
 * cents (0.1 + 0.2 gives 0.3, not 0.30000000000000004).
 */
public class BondMath {

    private static final int DIVIDE_SCALE = 10;

    public static double sub(double minuend, double subtrahend) {
        return BigDecimal.valueOf(minuend).subtract(BigDecimal.valueOf(subtrahend)).doubleValue();
    }

    public static double mul(double multiplicand, double multiplier) {
        return BigDecimal.valueOf(multiplicand).multiply(BigDecimal.valueOf(multiplier)).doubleValue();
    }

    public static double div(double dividend, double divisor) {
        return BigDecimal.valueOf(dividend).divide(BigDecimal.valueOf(divisor), DIVIDE_SCALE, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Rounds half up to the given number of decimals.
     */
    public static double round(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
