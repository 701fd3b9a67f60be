/*
 * Static helpers that turn numeric strings into display text: sign prefixing, thousands grouping
 * under the Chinese locale, amounts scaled to units, and percentages truncated to two decimals.
 * Each method catches its own parse errors and then returns the input unchanged.
 */
package com.wellebex.winner.application.hsactivity.quote.colligate;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class NumberTextFormatter {
    /**
     * Shared grouped pattern with two fixed decimals; RoundingMode.DOWN truncates toward zero,
     * e.g. 1.239 gives 1.23 and -1.239 gives -1.23.
     */
    static DecimalFormat truncatedFormat;
    
    static {
        truncatedFormat = new DecimalFormat("###,###,##0.00");
        truncatedFormat.setRoundingMode(RoundingMode.DOWN);
    }
    
    public static String addPlusSign(String value) {
        try {
            // Strings with a comma skip the zero test because parseFloat would reject them; a zero
            // such as "0.00" is returned without a sign.
            if (!value.contains(",")) {
                try {
                    if (Float.parseFloat(value) == 0.0f) {
                        return value;
                    }
                }
                catch (Exception e) {}
            }
            // Only unsigned text gets "+", e.g. "1,234.5" becomes "+1,234.5".
            if (value.indexOf("-") == -1 && value.indexOf("+") == -1) {
                return "+" + value;
            }
        }
        catch (Exception e) {}
        return value;
    }
    
    public static String groupThousands(String value) {
        try {
            String[] parts = value.split("\\.");
            long whole = Long.parseLong(parts[0]);
            // A zero whole part, including "-0.5", returns the input as is; otherwise the fraction
            // text is kept, e.g. "1234567.89" gives "1,234,567.89".
            if (whole != 0) {
                String grouped = NumberFormat.getNumberInstance(
                        Locale.CHINA).format(whole);
                if (parts.length == 2) {
                    return grouped + "." + parts[1];
                }
                return grouped;
            }
            return value;
        }
        catch (Exception e) {
            return value;
        }
    }
    
    /**
     * Drops the fraction, e.g. "1234.56" gives "1,234" and "0.5" gives "0".
     */
    public static String groupWholePart(String value) {
        String result = value;
        try {
            String[] parts = value.split("\\.");
            long whole = Long.parseLong(parts[0]);
            if (whole == 0) {
                result = "0";
            }
            else {
                result = NumberFormat.getNumberInstance(Locale.CHINA)
                        .format(whole);
            }
        }
        catch (Exception e) {
            return result;
        }
        return result;
    }
    
    public static String formatWithSign(String value) {
        try {
            String grouped = groupThousands(value);
            return addPlusSign(grouped);
        }
        catch (Exception e) {}
        return value;
    }
    
    public static String formatAmountUnits(String value) {
        try {
            double amount = Double.parseDouble(value);
            double scaled = amount / 1.0E8D;
            // Amounts of 1e8 or more use 亿 units, e.g. 250000000 gives 2.50亿. From 1e6 the amount
            // is shown in units of 10,000, e.g. 2500000 gives 250.00万. Smaller values keep plain
            // grouping, e.g. 999999 gives 999,999.00.
            if (Math.abs(scaled) >= 1.0D) {
                return truncatedFormat.format(scaled) + "亿";
            }
            scaled = amount / 1000000.0D;
            if (Math.abs(scaled) >= 1.0D) {
                return truncatedFormat.format(amount / 10000.0D) + "万";
            }
            return truncatedFormat.format(amount);
        }
        catch (Exception e) {}
        return value;
    }
    
    public static String formatChangePercent(String value) {
        try {
            double percent = Double.parseDouble(value);
            // Zero gets no sign and positives get "+", e.g. "1.239" gives "+1.23%".
            if (percent == 0.0D) {
                return "0.00%";
            }
            if (percent > 0.0D) {
                return "+" + truncatedFormat.format(percent) + "%";
            }
            return truncatedFormat.format(percent) + "%";
        }
        catch (Exception e) {}
        return value;
    }
}
