/*
 * Builds little-endian byte images of a day-bar series and of a one-entry ex-rights factor table,
 * and parses them with IndicatorSeries and DividendSource. The tests check that earlier bars are
 * merged in front and how forward and backward adjustment change the closes. Every price is 10000,
 * so an adjusted close shows the factor directly.
 */
package com.wellebex.armo.sdk.common.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wellebex.armo.sdk.common.packet.quote.dividend.DividendSource;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The K-line price adjustment by ex-rights factors (the 前复权/后复权 choice of the K-line page).
 */
public class KlineRightsAdjustTest {

    private static final int CODE_TYPE = 0x1101;
    private static final String CODE = "600000";

    /** Two day bars around one ex-rights date (20200102, factor 1.1), closes of 10000 each. */
    private static IndicatorSeries twoDays() {
        return days(20200101, 20200103);
    }

    private static IndicatorSeries days(int... dates) {
        // Layout: a 16-byte header, a 4-byte count, then 32 bytes per bar holding the date, four
        // prices of 10000 and three zero ints.
        ByteBuffer b = ByteBuffer.allocate(16 + 4 + dates.length * 32).order(ByteOrder.LITTLE_ENDIAN);
        header(b, 1026);
        b.putInt(dates.length);
        for (int date : dates) {
            b.putInt(date).putInt(10000).putInt(10000).putInt(10000).putInt(10000);
            b.putInt(0).putInt(0).putInt(0);
        }
        return new IndicatorSeries(b.array());
    }

    private static DividendSource factor(int date, float value) {
        // Layout: a 16-byte header, two shorts, an 8-byte code, an entry count of 1 and one
        // 32-byte entry. The entry starts at position 32; the absolute puts write the date at
        // entry offset 12 and the factor at offset 28 without moving the position.
        ByteBuffer b = ByteBuffer.allocate(16 + 4 + 8 + 4 + 32).order(ByteOrder.LITTLE_ENDIAN);
        header(b, 5014);
        b.putShort((short) 1).putShort((short) 0);
        code(b);
        b.putInt(1);
        int entry = b.position();
        b.putInt(entry + 12, date);
        b.putFloat(entry + 28, value);
        return new DividendSource(b.array());
    }

    private static void header(ByteBuffer b, int functionId) {
        // Function id as a short, two zero bytes, a zero int and the 8-byte code: 16 bytes in all.
        b.putShort((short) functionId).put((byte) 0).put((byte) 0).putInt(0);
        code(b);
    }

    private static void code(ByteBuffer b) {
        // A 2-byte code type followed by the 6 ASCII bytes of 600000.
        b.putShort((short) CODE_TYPE).put(CODE.getBytes(StandardCharsets.US_ASCII));
    }

    private static int close(IndicatorSeries series, int index) {
        return series.getRecords().get(index).getClose();
    }

    @Test
    public void earlierBarsLoadedWhileScrollingBackComeBeforeTheShownOnes() {
        IndicatorSeries shown = days(20200106, 20200107);
        // The merged bars are dated before the shown ones and go first: 20200102, 20200103,
        // 20200106, 20200107.
        assertTrue(shown.merge(days(20200102, 20200103)));
        assertEquals(4, shown.getRecordCount());
        assertEquals(20200102, shown.getRecords().get(0).getDateInt());
        assertEquals(20200107, shown.getRecords().get(3).getDateInt());
    }

    @Test
    public void backwardRaisesBarsFromTheExRightsDateOn() {
        IndicatorSeries series = twoDays();
        series.backwardAdjustByFactor(factor(20200102, 1.1f));
        // Bar 20200101 lies before the ex-rights date and stays at 10000; bar 20200103 becomes
        // 10000 × 1.1 = 11000.
        assertEquals(10000, close(series, 0));
        assertEquals(11000, close(series, 1));
    }

    @Test
    public void forwardLowersBarsBeforeTheDateAndDoesNotStackOnAnEarlierAdjustment() {
        IndicatorSeries series = twoDays();
        series.backwardAdjustByFactor(factor(20200102, 1.1f));
        series.forwardAdjustByFactor(factor(20200102, 1.1f));
        // Bar 0 is 10000 / 1.1 = 9090.9, kept as 9090. Bar 1 is back at 10000, so the forward pass
        // started from the raw closes; stacking on the backward result would have left it at
        // 11000.
        assertEquals(9090, close(series, 0));
        assertEquals(10000, close(series, 1));
    }
}
