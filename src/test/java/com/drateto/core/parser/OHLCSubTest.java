/*
 * One test sets up the "sh" market through MarketInfo.init and passes a single bar, with all four
 * prices at "10000", to OHLCSub.OHLCSubAgo. It also passes three records dated after that bar, and
 * checks that the returned bar's close price is still "10000".
 */
package com.drateto.core.parser;

import static org.junit.Assert.assertEquals;

import com.drateto.core.MarketInfo;
import com.drateto.core.OHLCItem;
import com.drateto.core.response.OHLCSubR;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OHLCSubTest {

    @Test
    public void aBarBeforeThreeRecordsIsScaledBackOnlyOnce() throws Exception {
        MarketInfo.init("{\"sh\":{\"power\":\"3\",\"float\":\"2\",\"unit\":\"100\"}}");
        OHLCItem bar = new OHLCItem();
        bar.datetime = "20200102";
        bar.openPrice = bar.highPrice = bar.lowPrice = bar.closePrice = "10000";

        // All three record dates are later than the bar's date, 20200102.
        ArrayList<OHLCItem> result = OHLCSub.OHLCSubAgo(new ArrayList<>(Arrays.asList(bar)),
                Arrays.asList(record("2021-06-01"), record("2022-06-01"), record("2023-06-01")), "sh", "1001");

        assertEquals("10000", result.get(0).closePrice);
    }

    private static OHLCSubR record(String date) {
        OHLCSubR r = new OHLCSubR();
        r.a = date;
        // Every field except a holds "0", so a, the date string, is the only field that varies
        // between records.
        r.b = r.c = r.d = r.e = "0";
        return r;
    }
}
