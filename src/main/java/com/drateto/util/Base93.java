package com.drateto.util;

/**
 * Whole numbers of the quote data are sent in base 93 to keep the records short. The 93 digits are
 * the printable ASCII characters '!' to '~' except ',' (the list separator) and '|' (the separator of
 * "volume|orders"), and DEL, in this order: '-' is the digit 0, then '!' '"' '#' ... '+' are 1 to 11,
 * '.' '/' ... '{' are 12 to 89, '}' '~' 90 and 91, DEL (\u007f) 92. The most
 * significant digit comes first. A number never starts with the digit 0 unless it is 0 itself
 * ("-"), so a leading '-' before further digits is the minus sign: "-\"" is -2.
 */
public class Base93 {

    private static final int BASE = 93;

    private static final String DIGITS = buildDigits();

    private Base93() {
    }

    private static String buildDigits() {
        StringBuilder digits = new StringBuilder(BASE);
        digits.append('-');
        for (char c = '!'; c <= '~'; c++) {
            if (c != ',' && c != '-' && c != '|') {
                digits.append(c);
            }
        }
        return digits.append('\u007f').toString();
    }

    /**
     * Decodes one number into its decimal text, e.g. "\"" to "2" and "\"-" to "186". Null and ""
     * are returned as they are; text with a character outside the digits is returned unchanged.
     */
    public static String getDecodeNumber(String data) {
        if (data == null || data.length() == 0) {
            return data;
        }
        boolean negative = data.length() > 1 && data.charAt(0) == '-';
        long value = 0;
        for (int i = negative ? 1 : 0; i < data.length(); i++) {
            int digit = DIGITS.indexOf(data.charAt(i));
            if (digit < 0) {
                return data;
            }
            value = value * BASE + digit;
        }
        return String.valueOf(negative ? -value : value);
    }
}
