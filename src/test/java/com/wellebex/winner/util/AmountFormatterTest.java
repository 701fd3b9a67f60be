package com.wellebex.winner.util;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The asset totals of the trade screens: above ten million they are shown in 亿 with three
 * decimals, otherwise in full with thousands separators; what is no number is shown as it came.
 */
public class AmountFormatterTest {

    private static Locale savedLocale;

    @BeforeClass
    public static void useChineseNumbers() {
        savedLocale = Locale.getDefault();
        Locale.setDefault(Locale.CHINA);
    }

    @AfterClass
    public static void restoreLocale() {
        Locale.setDefault(savedLocale);
    }

    @Test
    public void largeAmountsAreShownInYi() {
        AmountFormatter.AmountResult result = AmountFormatter.formatAmount("123456789");
        assertEquals("1.235", result.getIntegerPart());
        assertEquals(AmountFormatter.AmountResult.yiUnit, result.getUnit());
    }

    @Test
    public void tenMillionIsStillShownInFull() {
        AmountFormatter.AmountResult result = AmountFormatter.formatAmount("10000000");
        assertEquals("10,000,000.000", result.getIntegerPart());
        assertEquals("", result.getUnit());
        assertEquals("10,000,000.000", AmountFormatter.format("10000000"));
    }

    @Test
    public void whatIsNoNumberIsShownAsItCame() {
        assertEquals("--", AmountFormatter.format("--"));
    }
}
