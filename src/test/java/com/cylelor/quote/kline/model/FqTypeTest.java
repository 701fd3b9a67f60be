package com.cylelor.quote.kline.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The K-line price adjustment is stored as its code; the chart's button cycles forward adjusted,
 * unadjusted, backward adjusted.
 */
public class FqTypeTest {

    @Test
    public void storedCodeGivesTheAdjustment() {
        assertEquals(FqType.XR_FORWARD, FqType.fromCode(0));
        assertEquals(FqType.XR_BACK, FqType.fromCode(2));
        assertEquals("前复权", FqType.fromCode(0).getLabel());
    }

    @Test
    public void unknownCodeMeansUnadjusted() {
        assertEquals(FqType.XR_CANCEL, FqType.fromCode(7));
    }

    @Test
    public void buttonCyclesThroughTheThreeAdjustments() {
        assertEquals(FqType.XR_CANCEL, FqType.XR_FORWARD.next());
        assertEquals(FqType.XR_BACK, FqType.XR_CANCEL.next());
        assertEquals(FqType.XR_FORWARD, FqType.XR_BACK.next());
    }
}
