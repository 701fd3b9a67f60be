/*
 * Static helpers that turn decimal strings and dates into display text. padDecimals adds zeros up
 * to a decimal count, and truncateDecimals cuts or pads to an exact count without rounding.
 * formatDate renders a Date with a pattern, and isDateAfter compares two yyyyMMdd strings. Each
 * falls back to a default string or false instead of throwing an exception.
 */
package com.cylelor.trade.state.bond;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BondFormatUtils {

    /**
     * Only adds zeros, never shortens: "1.5" with decimalCount 3 gives tmp ".5" of length 2, the
     * loop runs for 2 and 3, and the result is "1.500". A value with no dot always gets ".000"
     * whatever decimalCount is, and null or empty gives "0.000".
     */
    public static String padDecimals (String value, int decimalCount) {
        String result = "0.000";
        try {
            String zero = "";
            if (TextUtils.isEmpty(value)) {
                value = "0.000";
            } else {
                if (!value.contains(".")){
                    return value + ".000";
                }

                String tmp = value.substring(value.indexOf("."), value.length());

                if (value.indexOf(".") <= 0) {
                    zero = ".000";
                } else {
                    for (int i = tmp.length(); i <= decimalCount; i++) {
                        zero += "0";
                    }
                }
            }
            value += zero;
            result = value;
        } catch (Exception e) {
            result = value;
        }
        return result;
    }

    public static String formatDate (Date date, String format) {
        String result = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            // An invalid pattern or any other exception leaves the empty string as the result.
            result = simpleDateFormat.format(date);
        } catch (Exception e) {
        }
        return result;
    }

    public static boolean isDateAfter (String date1, String date2) {
        boolean result = false;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");

        try {
            Date d1 = simpleDateFormat.parse(date1);
            Date d2 = simpleDateFormat.parse(date2);

            // True only when date1 is strictly later; equal dates give false, and a ParseException
            // prints its stack trace and also gives false.
            if (d1 != null && d2 != null) {
                if (d1.getTime() > d2.getTime()) {
                    result = true;
                } else if (d1.getTime() <= d2.getTime()) {
                    result = false;
                }
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Cuts without rounding: "12.3456" with 2 keeps the text up to index 1+2+1, giving "12.34",
     * while "7" becomes "7." and then "7.00". Null or empty input, or any exception, returns
     * "0.00".
     */
    public static String truncateDecimals (String number, int decimals) {
        String result = null;
        try {
            result = "0.00";
            if (!TextUtils.isEmpty(number)) {
                if (!number.contains(".")) {
                    number += ".";
                }
                String tmp = number.substring(number.indexOf("."), number.length());

                if (number.indexOf(".") <= 0) {
                    tmp = ".00";
                } else {
                    int length = tmp.length();
                    tmp = "";
                    for (int i = length; i <= decimals; i++) {
                        tmp += "0";
                    }
                }

                number += tmp;
                result = number.substring(0, number.indexOf(".") + decimals + 1);

            }
        } catch (Exception e) {}
        return result;
    }

}
