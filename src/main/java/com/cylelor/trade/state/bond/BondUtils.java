package com.cylelor.trade.state.bond;

import android.graphics.Color;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Number, date and amount helpers of the treasury reverse repo pages. Quote prices arrive as
 * integers scaled by 1000 (2500 is a yield of 2.500). Dates are strings, either yyyyMMdd or
 * yyyy-MM-dd; date arithmetic answers in the form it was given.
 */
public class BondUtils {

    private static final String EMPTY = "--";
    private static final String[] AMOUNT_UNITS = {"个", "十", "百", "千", "万", "十万", "百万", "千万", "亿", "十亿", "百亿", "千亿"};

    /**
     * A number from its text; empty or unparseable text gives 0.
     */
    public static double parseNumber(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The whole days of a day-count text such as "7" or "7天"; no digits gives 0.
     */
    public static int parseDays(String value) {
        String digits = getDaysNumber(value);
        return digits.length() == 0 ? 0 : Integer.parseInt(digits);
    }

    /**
     * The leading digits of a day-count text such as "7天"; null gives "".
     */
    public static String getDaysNumber(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder digits = new StringBuilder();
        String trimmed = value.trim();
        for (int i = 0; i < trimmed.length() && Character.isDigit(trimmed.charAt(i)); i++) {
            digits.append(trimmed.charAt(i));
        }
        return digits.toString();
    }

    /**
     * The number in the given DecimalFormat pattern, rounded half up; "--" when it is no number.
     */
    public static String formatNumber(String value, String pattern) {
        try {
            DecimalFormat format = new DecimalFormat(pattern);
            format.setRoundingMode(RoundingMode.HALF_UP);
            return format.format(new BigDecimal(value.trim()));
        } catch (Exception e) {
            return EMPTY;
        }
    }

    /**
     * The number with three decimals, as repo yields are shown; "--" when it is no number.
     */
    public static String formatNumber(String value) {
        return formatNumber(value, "0.000");
    }

    /**
     * A quote price (in yuan, a repo's rate) with three decimals; empty or zero gives "--".
     */
    public static String formatPrice(String price) {
        double value = parseNumber(price);
        if (value == 0) {
            return EMPTY;
        }
        return formatNumber(String.valueOf(value), "0.000");
    }

    /**
     * A volume in units of the quantity per hand; empty or zero gives "--".
     */
    public static String formatQuantity(String volume, int quantity) {
        double value = parseNumber(volume);
        if (value == 0) {
            return EMPTY;
        }
        if (quantity > 0) {
            value = value / quantity;
        }
        return formatNumber(String.valueOf(value), "0");
    }

    /**
     * Red for a price above the reference, green below it, grey when equal.
     */
    public static int priceColor(double reference, double price) {
        if (price > reference) {
            return Color.parseColor("#f21612");
        } else if (price < reference) {
            return Color.parseColor("#11a33f");
        }
        return Color.parseColor("#7a848a");
    }

    /**
     * The magnitude of the typed amount's integer part: "12345" gives "万".
     */
    public static String formatAmountTip(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return "";
        }
        String integerPart = amount.contains(".") ? amount.substring(0, amount.indexOf(".")) : amount;
        int length = integerPart.length();
        if (length == 0) {
            return "";
        }
        return AMOUNT_UNITS[Math.min(length, AMOUNT_UNITS.length) - 1];
    }

    /**
     * Commission of a repo lent for the given term: 0.001% a day up to 4 days, 0.005% for 5 to 7
     * days, 0.01% up to 14 days, 0.02% up to 28 days and 0.03% beyond.
     */
    public static double calculatePoundage(double amount, int termDays) {
        return BondMath.round(BondMath.mul(amount, feeRate(termDays)), 2);
    }

    private static double feeRate(int termDays) {
        if (termDays <= 4) {
            return BondMath.mul(0.00001, termDays);
        } else if (termDays <= 7) {
            return 0.00005;
        } else if (termDays <= 14) {
            return 0.0001;
        } else if (termDays <= 28) {
            return 0.0002;
        }
        return 0.0003;
    }

    /**
     * Interest of an amount lent at a yearly rate in percent over the occupied days:
     * amount * rate / 36500 * days.
     */
    public static double calculateEarnings(double amount, double ratePercent, int days) {
        return BondMath.mul(BondMath.div(BondMath.mul(amount, ratePercent), 36500), days);
    }

    /**
     * A yyyyMMdd date text in the given pattern; input it can't read is returned as it is.
     */
    public static String formatDate(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern).format(parseDate(date));
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * Today moved by the given days, as yyyyMMdd.
     */
    public static String getOffsetDate(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
    }

    /**
     * The date the given days later, in the form of the input.
     */
    public static String getDateAfter(String date, int days) {
        return moveDate(date, days);
    }

    /**
     * The date the given days earlier, in the form of the input.
     */
    public static String getDateBefore(String date, int days) {
        return moveDate(date, -days);
    }

    /**
     * Whether the first date is strictly earlier than the second; unreadable dates give false.
     */
    public static boolean isBefore(String first, String second) {
        try {
            return parseDate(first).before(parseDate(second));
        } catch (Exception e) {
            return false;
        }
    }

    private static String moveDate(String date, int days) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parseDate(date));
            calendar.add(Calendar.DAY_OF_MONTH, days);
            return new SimpleDateFormat(datePattern(date)).format(calendar.getTime());
        } catch (Exception e) {
            return date;
        }
    }

    private static Date parseDate(String date) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(datePattern(date));
        format.setLenient(false);
        return format.parse(date.trim());
    }

    private static String datePattern(String date) {
        return date != null && date.contains("-") ? "yyyy-MM-dd" : "yyyyMMdd";
    }
}
