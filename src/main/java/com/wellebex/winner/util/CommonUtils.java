package com.wellebex.winner.util;

import java.util.Calendar;

/**
 * StringUtils2 under the name some screens call it by, with the few date and account helpers
 * only they use.
 */
public class CommonUtils extends StringUtils2 {

    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /** yyyyMMdd (or yyyy-MM-dd) into MM-dd. */
    public static String formatMonthDay(String date) {
        return getMonthDay(date == null ? null : date.replace("-", ""));
    }

    /** yyyyMMdd (or yyyy-MM-dd) into its year. */
    public static String formatYear(String date) {
        return getYear(date);
    }

    /** The day of the week of a yyyyMMdd (or yyyy-MM-dd) date, "" when it is no date. */
    public static String formatWeekDay(String date) {
        Calendar calendar = parseCalendar(date == null ? null : date.replace("-", ""));
        return calendar == null ? "" : WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** The name of an exchange type code ("1" 上海A ...). */
    public static CharSequence getAccountTypeName(CharSequence exchangeType) {
        return getMarketName(exchangeType);
    }

    /** A share count (申购, 配号, 中签数量) as the counter gave it: "4000" stays 4000; no value gives "--". */
    public static String formatAmount(String amount) {
        return toDisplayValue(amount);
    }

    /** A security code as shown: trimmed. */
    public static String formatCode(String code) {
        return trimCode(code);
    }
}
