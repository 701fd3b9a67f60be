package com.cylelor.quote.fenshi.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A trading session counts both its first and its last minute; the time axis puts one tick per
 * whole hour inside it.
 */
public class TradingPeriodTest {

    @Test
    public void morningSessionOfTheMainlandMarkets() {
        TradingPeriod morning = new TradingPeriod(9 * 60 + 30, 11 * 60 + 30);

        assertEquals(121, morning.getDuration());
        assertEquals("9:30", morning.getStartTime());
        assertEquals("11:30", morning.getEndTime());
        assertEquals(1, morning.getHourCount());
    }

    @Test
    public void afternoonSessionOfHongKong() {
        TradingPeriod afternoon = new TradingPeriod(13 * 60, 16 * 60);

        assertEquals(181, afternoon.getDuration());
        assertEquals("13:00", afternoon.getStartTime());
        assertEquals("16:00", afternoon.getEndTime());
        assertEquals(2, afternoon.getHourCount());
    }

    @Test
    public void sessionShorterThanAnHourHasNoTick() {
        assertEquals(0, new TradingPeriod(9 * 60 + 15, 9 * 60 + 25).getHourCount());
    }
}
