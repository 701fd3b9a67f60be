/*
 * Renders the low eight digits of date, padding seven digits to eight, and prepends any higher
 * part plus 1990: 301234567 gives "199301234567".
 */
package com.cylelor.quote.kline.model;

public class ShortDateFormatter {

    public static String format(long date) {
        String no = String.valueOf(date % 100000000);
        if (no.length() == 7) {
            no = "0" + no;
        }
        int year = (int) (date / 100000000);
        if (year != 0) {
            no = (year + 1990) + no;
        }
        return no;
    }
}
