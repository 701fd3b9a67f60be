package com.cylelor.mystock.data;

import static org.junit.Assert.assertEquals;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.winner.application.base.WinnerApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The watch list's price, change and change-percent texts: the price in the stock's decimals
 * (two for a Shanghai A share, three for a fund), a "+" only on a rise, "--" with no price yet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class StockQuoteTextTest {

    @Test
    public void riseFallAndNoPriceTexts() {
        StockQuote share = quote(new SecurityCode("600000", 4353), 10.5f, 10f);
        assertEquals("10.50", share.getLatestPriceText());
        assertEquals("+0.50", share.getChangeAmountText());
        assertEquals("+5.00%", share.getChangePercentText());

        StockQuote fund = quote(new SecurityCode("500001", 4353), 1.234f, 1.25f);
        assertEquals("1.234", fund.getLatestPriceText());
        assertEquals("-0.016", fund.getChangeAmountText());
        assertEquals("-1.28%", fund.getChangePercentText());

        StockQuote noPrice = quote(new SecurityCode("601318", 4353), 0f, 50f);
        assertEquals("--", noPrice.getLatestPriceText());
        assertEquals("--", noPrice.getChangeAmountText());
        assertEquals("--", noPrice.getChangePercentText());
    }

    private static StockQuote quote(SecurityCode code, float latest, float prevClose) {
        StockQuote quote = new StockQuote(code);
        quote.setLatestPrice(latest);
        quote.setPrevClose(prevClose);
        quote.updateChangePercent();
        return quote;
    }
}
