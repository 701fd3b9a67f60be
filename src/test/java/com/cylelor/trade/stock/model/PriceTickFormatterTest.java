/*
 * Checks that PriceTickFormatter takes its step from the price format and stops at zero.
 */
package com.cylelor.trade.stock.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The price of an order steps by one tick of the stock's price format and never goes below 0.
 */
public class PriceTickFormatterTest {

    @Test
    public void stepsByTheTickOfThePriceFormat() {
        PriceTickFormatter price = new PriceTickFormatter();
        // Three decimals in the sample give a tick of 0.001, so 10.0 steps up to 10.001 and down
        // to 9.999.
        price.initFormat("12.345");
        price.setValue(10.0);

        assertEquals(0.001, price.getTick(), 1e-9);
        assertEquals("10.001", price.formatNextPrice());
        assertEquals("9.999", price.formatPrevPrice());
    }

    @Test
    public void neverGoesBelowZero() {
        PriceTickFormatter price = new PriceTickFormatter();
        price.setValue(-1);
        assertEquals("0.00", price.formatValue());

        // With the tick 0.01 that the last test shows (1.5 steps to 1.51), the step down from
        // 0.005 would be -0.005, which is shown as "0.00".
        price.setValue(0.005);
        assertEquals("0.00", price.formatPrevPrice());
    }

    @Test
    public void formatWithoutDecimalsKeepsTheDefaultTick() {
        PriceTickFormatter price = new PriceTickFormatter();
        price.initFormat("12");
        price.setValue(1.5);

        assertEquals("1.51", price.formatNextPrice());
    }
}
