/*
 * Holds a fixed set of eight codes and answers exact, case-sensitive membership, with null never
 * matching.
 */
package com.cylelor.trade.otc.filter;

import java.util.HashSet;
import java.util.Set;

public class SpecialCodeFilter {
    private static final Set<String> SPECIAL_CODES = new HashSet<>();

    static {
        SPECIAL_CODES.add("BC0053");
        SPECIAL_CODES.add("BC0054");
        SPECIAL_CODES.add("BC0057");
        SPECIAL_CODES.add("735148");
        SPECIAL_CODES.add("735248");
        SPECIAL_CODES.add("3F1050");
        SPECIAL_CODES.add("448519");
        SPECIAL_CODES.add("0T00K5");
    }

    public static boolean isSpecialCode(String code) {
        return (code != null && SPECIAL_CODES.contains(code));
    }
}
