package com.cylelor.app.xf.shop.session;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Day dates of the stock pool calendar, written yyyy-MM-dd.
 */
public final class DateUtils {

    private static final String PATTERN = "yyyy-MM-dd";

    private DateUtils() {
    }

    public static String formatDate(long millis) {
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Midnight of the given day in milliseconds; 0 when the text is no such date.
     */
    public static long parseDate(String date) {
        try {
            return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
