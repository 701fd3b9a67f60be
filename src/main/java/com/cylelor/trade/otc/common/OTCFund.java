/*
 * Exposes a fixed code set through contains as an exact, case-sensitive match; the static block
 * fills it once at class load and nothing in the class removes entries.
 */
package com.cylelor.trade.otc.common;

import java.util.HashSet;
import java.util.Set;

public class OTCFund {
    /**
     * 6位场外基金代码.
     */
    private static final Set<String> OTCFund = new HashSet<String>();

    static {
        OTCFund.add("BC0053"); OTCFund.add("BC0054");
        OTCFund.add("BC0057"); OTCFund.add("735148");
        OTCFund.add("735248"); OTCFund.add("3F1050");
        OTCFund.add("448519");
        OTCFund.add("0T00K5");
    }

    public static boolean contains(String key) {
        return OTCFund.contains(key);
    }

}
