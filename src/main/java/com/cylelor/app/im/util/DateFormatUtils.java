/*
 * Turns an epoch-millisecond time into a short chat-list label by comparing its calendar fields
 * with the current time. A time from today shows only the clock, a time from yesterday shows a
 * fixed label, and earlier dates show month and day. Type 1 gives the short form and type 2 adds
 * the clock.
 */
package com.cylelor.app.im.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateFormatUtils {

    private final static String TAG = DateFormatUtils.class.getSimpleName();

    /**
     * A fixed GMT+8 zone is exposed here, but formatTime and format2 build their calendars and
     * formatters in the device's default zone.
     */
    public static final TimeZone timeZone = TimeZone.getTimeZone("GMT+8:00");

    /**
     * Returns "" when the time is zero or negative, when it lies in the future, or when type is
     * neither 1 nor 2. Dates are compared by calendar day, not elapsed hours. With today on 3/15,
     * a time of 3/12 14:05 and type 2 gives "3/12 14:05".
     */
    public static String formatTime(long when, int type) {
        String time = "";
        if (when <= 0) {
            return time;
        }

        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(System.currentTimeMillis());
        int todayYear = today.get(Calendar.YEAR);
        int todayMonth = today.get(Calendar.MONTH);
        int todayDay = today.get(Calendar.DAY_OF_MONTH);
        int todayHour = today.get(Calendar.HOUR_OF_DAY);
        int todayMinute = today.get(Calendar.MINUTE);
        int todaySecond = today.get(Calendar.SECOND);

        Calendar otherday = Calendar.getInstance();
        otherday.setTimeInMillis(when);
        int testYear = otherday.get(Calendar.YEAR);
        int testMonth = otherday.get(Calendar.MONTH);
        int testDay = otherday.get(Calendar.DAY_OF_MONTH);
        int testHour = otherday.get(Calendar.HOUR_OF_DAY);
        int testMinute = otherday.get(Calendar.MINUTE);
        int testSecond = otherday.get(Calendar.SECOND);

        // Yesterday is taken from the calendar, so it crosses month and year edges. On Mar 1,
        // yesterday is Feb 28, and on Jan 1 it is Dec 31.
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTimeInMillis(today.getTimeInMillis());
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        boolean isYesterday = testYear == yesterday.get(Calendar.YEAR)
                && testMonth == yesterday.get(Calendar.MONTH)
                && testDay == yesterday.get(Calendar.DAY_OF_MONTH);

        // The isYesterday check lets a time from the last day of the previous month or year reach
        // the yesterday branch, even though its month or year differs from today's.
        if (testYear == todayYear || isYesterday) {
            if (testMonth == todayMonth || isYesterday) {
                if (testDay == todayDay) {
                    time = format2(otherday.getTime(), "HH:mm");
                } else if (isYesterday) {
                    if (1 == type) {
                        time = "昨天";
                    } else if (2 == type) {
                        time = "昨天 " + format2(otherday.getTime(), "HH:mm");
                    }
                } else if (testDay < todayDay - 1) {
                    if (1 == type) {
                        time = format2(otherday.getTime(), "M/d");
                    } else if (2 == type) {
                        time = format2(otherday.getTime(), "M/d HH:mm");
                    }
                }
            } else if (testMonth < todayMonth) {
                if (1 == type) {
                    time = format2(otherday.getTime(), "M/d");
                } else if (2 == type) {
                    time = format2(otherday.getTime(), "M/d HH:mm");
                }
            }
        } else if (testYear < todayYear) {
            if (1 == type) {
                time = format2(otherday.getTime(), "M/d");
            } else if (2 == type) {
                time = format2(otherday.getTime(), "M/d HH:mm");
            }
        }
        return time;
    }

    /**
     * Builds a new formatter on every call, so no SimpleDateFormat instance, which is not
     * thread-safe, is shared. On a bad pattern it logs the error and returns "".
     */
    public static String format2(Date date, String pattern) {
        String result = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            result = sdf.format(date);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        return result;
    }
}
