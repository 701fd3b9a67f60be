/*
 * Static helpers that turn prices, percentages, dates and change ratios into display text or
 * colours, plus a few parsers and a list converter. The percent helpers differ in input:
 * formatPercent, formatSignedPercent and toFloatPercent take a fraction and multiply it by 100,
 * while colorizePercent takes a string already in percent units. Most number formatting uses the
 * default locale; toFloatPercent instead fixes US symbols so that its output can be parsed back.
 */
package com.cylelor.app.xf.robo.advisor.pages.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.robo.advisor.models.entities.response.MyPoolStrategy;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SearchStock;
import com.wellebex.armo.message.SecurityCode;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FormatUtils {

    /**
     * 价格列表中的最大值
     */
    public static double maxValue(List<String> values) {
        // An empty list returns 0. Otherwise the scan starts from the first element, so a list of
        // only negative prices still yields its true maximum, and any non-numeric entry throws
        // NumberFormatException.
        try {
            double max = 0;
            int len = values.size();
            if (len >= 1) {
                max = Double.parseDouble(values.get(0));
                for (int i = 0; i < len; i++) {
                    double cur = Double.parseDouble(values.get(i));
                    if (!(cur > max)) {
                        continue;
                    } else {
                        max = cur;
                    }
                }
                return max;
            }
            return max;
        } catch (Exception e) {
            throw e;
        }

    }

    /**
     * 价格列表中的最小值
     */
    public static double minValue(List<String> values) {
        try {
            // Same contract as maxValue: 0 for an empty list, the first element seeds the minimum,
            // and an unparseable entry throws.
            double min = 0;
            int len = values.size();
            if (len >= 1) {
                min = Double.parseDouble(values.get(0));
                for (int i = 0; i < len; i++) {
                    double cur = Double.parseDouble(values.get(i));
                    if (min > cur) {
                        min = cur;
                    } else {
                        continue;
                    }
                }
                return min;
            }
            return min;
        } catch (Exception e) {
            throw e;
        }

    }

    /**
     * 变化百分比
     */
    public static float toFloatPercent(double value) {
        // US symbols keep '.' as the decimal mark for Float.valueOf; "#.00" drops a leading zero,
        // so 0.005 becomes ".50" and parses to 0.5.
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        return Float.valueOf(df.format(value * 100));
    }

    /**
     * changeRate and changeRange set color
     */
    public static SpannableString colorizeChange(String change, Context context) {
        SpannableString spannableString = new SpannableString(change);
        // Each part between " ~ " separators is coloured on its own: the red resource for a
        // leading "+", green for "-", and white otherwise.
        String[] values = change.split(" ~ ");
        int startIndex = 0;

        for (String value : values) {
            int color = value.startsWith("+") ?
                    ContextCompat.getColor(context, R.color.text_ff322f) :
                    value.startsWith("-") ?
                            ContextCompat.getColor(context, R.color.text_00e004) :
                            ContextCompat.getColor(context, android.R.color.white);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
            spannableString.setSpan(foregroundColorSpan, startIndex, startIndex + value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Skips the three-character separator: for "+1.2% ~ -0.5%" the spans cover 0..5 and
            // 8..13.
            startIndex = startIndex + value.length() + 3;
        }

        return spannableString;
    }

    /**
     * percent format
     */
    public static SpannableString colorizePercent(String percent, Context context) {
        SpannableString spannableString;
        double doubleValue = Double.parseDouble(percent);
        // Zero gets "%" and a white span over the whole text, and positives get a leading "+" and
        // no span. Negatives get a green span over the number but not the trailing "%", so "-1.5"
        // spans 0..4 of "-1.5%".
        if (doubleValue >= 0) {
            if (doubleValue == 0) {
                spannableString = new SpannableString(percent + "%");
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color._ffffff));
                spannableString.setSpan(foregroundColorSpan, 0, percent.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString = new SpannableString("+" + percent + "%");
            }
        } else {
            spannableString = new SpannableString(percent + "%");
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_00e004));
            spannableString.setSpan(foregroundColorSpan, 0, percent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    /**
     * percent format
     */
    public static String formatPercent(double percent) {
        // 0.0123 becomes "1.23%"; rounding and the decimal mark follow String.format with the
        // default locale.
        return String.format("%.2f", percent * 100) + "%";
    }


    /**
     * Only positive values get a "+"; zero and negatives print as they are, and NaN matches
     * neither branch, so it returns null.
     */
    public static String formatSignedPercent(double percent) {

        String percentStr = null;
        if (percent > 0) {
            percentStr = "+" + String.format("%.2f", percent * 100) + "%";
        } else if (percent <= 0) {
            percentStr = String.format("%.2f", percent * 100) + "%";
        }

        return percentStr;
    }

    /**
     * number format
     */
    public static String formatSignedNumber(double number) {
        String numStr = null;
        // Like formatSignedPercent without the "%": 0.05 gives "+5.00".
        if (number > 0) {
            numStr = "+" + String.format("%.2f", number * 100);
        } else if (number <= 0) {
            numStr = String.format("%.2f", number * 100);
        }

        return numStr;
    }

    /**
     * date format
     *
     * @param date time in milliseconds
     * @return yyyy.MM.dd
     */
    public static String formatDateDots(long date) {
        // Uses the device's default time zone; a new formatter is created per call, so no
        // SimpleDateFormat instance is shared between threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        return format.format(new Date(date));
    }

    /**
     * date format MM.dd
     */
    public static String formatMonthDay(long date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        // substring(5) drops the "yyyy." prefix, leaving "MM.dd" as long as the year has four
        // digits.
        return format.format(new Date(date)).substring(5);
    }

    /**
     * parse short, empty string returns 0
     */
    public static short parseShort(String str) {
        // Null or empty gives 0; other non-numeric or out-of-range text throws
        // NumberFormatException.
        return TextUtils.isEmpty(str) ? (short) 0 : Short.parseShort(str);
    }


    public static String formatMonthDayDash(long date) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        return format.format(new Date(date));
    }


    public static String formatDateStringDots(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        long dateBytes = 0;
        try {
            // An unparseable string is printed and leaves 0, so the result is the epoch date in
            // the default time zone.
            dateBytes = Long.parseLong(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return format.format(new Date(dateBytes));
    }

    /**
     * Verify the string consists of exactly length digits
     */
    public static boolean matchesDigitCount(int length, String target) {
        // With length 6 the pattern is ^[0-9]{6}$, so only exactly six ASCII digits match; null or
        // empty text returns false.
        String regex = "^[0-9]{" + length + "}$";
        return TextUtils.isEmpty(target) ? false : target.matches(regex);
    }

    /**
     * whether the code type is one of the target types
     */
    public static boolean isTargetCodeType(SecurityCode m) {
        // Null returns false; only the four listed code types return true.
        if (m != null) {
            int securityType = m.getCodeType();
            switch (securityType) {
                case 4353:
                case 4609:
                case 4614:
                case 4621:
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * threeDecimals format
     */
    public static String formatThreeDecimals(String numStr) {
        String text = "--";
        if (!TextUtils.isEmpty(numStr)) {
            // Null, empty, exactly "0" or "--" give "--"; "0.0" is not caught here and formats as
            // "0.000".
            if (TextUtils.equals(numStr, "0") || TextUtils.equals(numStr, "--")) {
                return text;
            }
            Double targetNum = Double.parseDouble(numStr);
            DecimalFormat df = new DecimalFormat("0.000");
            text = df.format(targetNum).toString();
        }
        return text;
    }

    /**
     * twoDecimals format
     */
    public static String formatTwoDecimals(String numStr) {
        String text;
        // Only "--" is passed through; null, empty or non-numeric input makes Double.parseDouble
        // throw.
        if (TextUtils.equals(numStr, "--")) {
            text = "--";
        } else {
            Double targetNum = Double.parseDouble(numStr);
            DecimalFormat df = new DecimalFormat("0.00");
            text = df.format(targetNum).toString();
        }
        return text;
    }

    /**
     * color for the change ratio: red up, green down
     *
     * @return res resource id
     */
    public static int colorForChange(double changeRatio) {
        // Returns a colour resource id, not a colour value, so it must be resolved, for example
        // with ContextCompat.getColor; NaN matches no branch and returns 0.
        int res = 0;
        if (changeRatio > 0) {
            res = R.color.text_ff322f;// red
        } else if (changeRatio == 0) {
            res = R.color.text_c6d1e4;
        } else if (changeRatio < 0) {
            res = R.color.text_00e004;// green
        }

        return res;
    }

    /**
     * thousand
     * #,###
     */
    public static String formatThousands(String str) {

        Double targetNum = Double.parseDouble(str);
        // Rounds to a whole number and groups digits in the default locale: "1234567.89" gives
        // "1,234,568".
        DecimalFormat df = new DecimalFormat("#,###");
        return df.format(targetNum).toString();
    }


    /**
     * add ',' to the price and keep two decimals
     * #,###.##
     */
    public static String formatPriceTrimmed(String str) {

        Double targetNum = Double.parseDouble(str);
        DecimalFormat df = new DecimalFormat("#,###.##");
        String text = df.format(targetNum).toString();
        // Requires str to contain '.' followed by at least two characters, or the split or
        // substring throws; only the first two decimals of the raw text are checked.
        String afterPoint = str.split("\\.")[1];
        // Restores zeros that "#,###.##" drops: "1234.50" formats to "1,234.5" and gains "0",
        // "1234.00" formats to "1,234" and gains ".00", and "1234.56" stays "1,234.56".
        if (TextUtils.equals(afterPoint.substring(1, 2), "0")) {
            if (TextUtils.equals(afterPoint.substring(0, 1), "0")) {
                text += ".00";
            } else {
                text += "0";
            }
        }
        return text;

    }


    /**
     * convert SearchStock list to MyPoolStrategy list
     */
    public static List<MyPoolStrategy> toMyPoolStrategies(List<SearchStock> sevenLists) {
        List<MyPoolStrategy> sevens = new ArrayList<>();

        // Builds a new MyPoolStrategy for each stock, copying seven fields and keeping the input
        // order.
        for (SearchStock list : sevenLists) {
            MyPoolStrategy strategy = new MyPoolStrategy();
            strategy.setStockName(list.getStockName());
            strategy.setStockCode(list.getStockCode());
            strategy.setIndustry(list.getIndustry());
            strategy.setNewPriceStr(list.getNewPriceStr());
            strategy.setMarket(list.getMarket());
            strategy.setHoldStock(list.isHoldStock());
            strategy.setCheckType(list.getCheckType());
            sevens.add(strategy);
        }

        return sevens;
    }

    //e.g. "行业:证券、银行、保险、汽车" ---> "行业:\n证券、银行、保险\n汽车"
    public static String formatTitleList(String title) {

        String newTitle = "";
        // Requires a ':' in title. Only the text between the first and second colon is split on
        // "、", and a multiple of three items leaves a trailing newline.
        String[] list = title.split(":");
        String items = list[1];
        String[] keyItems = items.split(("\u3001"));

        for (int i = 0; i < keyItems.length; i++) {
            if (i % 3 == 2) {  //每三项换行
                newTitle += "\u3001" + keyItems[i] + "\n";
            } else if (i % 3 == 0) {
                // Items at positions 0, 3, 6 and so on open a line without a leading separator.
                newTitle += keyItems[i];
            } else {
                newTitle += "\u3001" + keyItems[i];
            }
        }
        newTitle = list[0] + ":" + "\n" + newTitle;
        return newTitle;

    }
}
