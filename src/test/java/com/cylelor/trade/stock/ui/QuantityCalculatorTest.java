/*
 * Checks QuantityCalculator's ratio buttons with a unit of 100: buy quantities are cut down to
 * whole lots, a share under one lot gives an empty string, an amount under one lot is offered
 * whole, and selling all gives the amount unrounded.
 */
package com.cylelor.trade.stock.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The position buttons of an order (all, half, a third, a quarter) split the enable amount into
 * whole trading units; amounts under one lot are offered as they are.
 */
public class QuantityCalculatorTest {

    @Test
    public void splitsTheEnableAmountIntoWholeLots() {
        QuantityCalculator calculator = new QuantityCalculator(true);
        calculator.setUnit(100);
        calculator.setAmount(1050);

        // 1050 cut to lots gives 1000; half is 525 cut to 500, a third 350 to 300, a quarter 262.5
        // to 200.
        assertEquals("1000", calculator.formatQuantity(QuantityCalculator.QuantityRatio.all));
        assertEquals("500", calculator.formatQuantity(QuantityCalculator.QuantityRatio.half));
        assertEquals("300", calculator.formatQuantity(QuantityCalculator.QuantityRatio.third));
        assertEquals("200", calculator.formatQuantity(QuantityCalculator.QuantityRatio.forth));
    }

    @Test
    public void aShareTooSmallForOneLotGivesNothing() {
        QuantityCalculator calculator = new QuantityCalculator(true);
        calculator.setUnit(100);
        calculator.setAmount(300);

        // A quarter of 300 is 75, under the unit of 100, so nothing is offered.
        assertEquals("", calculator.formatQuantity(QuantityCalculator.QuantityRatio.forth));
    }

    @Test
    public void oddLotsAndSellingAllAreOfferedUnrounded() {
        QuantityCalculator buy = new QuantityCalculator(true);
        buy.setUnit(100);
        buy.setAmount(99);
        // 99 is under one lot, so half offers all 99 rather than a cut value.
        assertEquals("99", buy.formatQuantity(QuantityCalculator.QuantityRatio.half));

        QuantityCalculator sell = new QuantityCalculator(false);
        sell.setUnit(100);
        sell.setAmount(1050);
        // The sell calculator's all keeps the odd 50, while its half still cuts 525 down to 500.
        assertEquals("1050", sell.formatQuantity(QuantityCalculator.QuantityRatio.all));
        assertEquals("500", sell.formatQuantity(QuantityCalculator.QuantityRatio.half));
    }
}
