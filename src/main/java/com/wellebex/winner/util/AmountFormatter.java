/*
 * Turns a numeric string into display text with three decimals, switching to 亿 units (divided by
 * 100000000) above ten million; input that cannot be parsed is returned unchanged.
 */
package com.wellebex.winner.util;

import java.math.BigDecimal;
import java.text.NumberFormat;

/**
 * 代表币种/货币类字段的格式化
 */
public class AmountFormatter {

    public static String format(String value) {
        AmountResult amountResult = formatAmount(value);
        return amountResult.getFullText();
    }

    public static class AmountResult {
        public static String yiUnit = "亿";
        public static String wanUnit = "万";

        private String unit = "";
        private String integerPart;

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getIntegerPart() {
            return integerPart;
        }

        public void setIntegerPart(String integerPart) {
            this.integerPart = integerPart;
        }

        public String getFullText() {
            return integerPart + unit;
        }

    }

    /**
     * A default-locale NumberFormat fixes the output at exactly three fraction digits, so 12345
     * becomes 12,345.000 in a locale that groups with commas.
     */
    public static AmountResult formatAmount(String amount) {
        AmountResult result = new AmountResult();

        try {
            NumberFormat formatter = NumberFormat.getNumberInstance();
            formatter.setMinimumFractionDigits(3);
            formatter.setMaximumFractionDigits(3);

            BigDecimal decimalAmount = new BigDecimal(amount);
            BigDecimal wan = new BigDecimal(10000000);
            BigDecimal yi = new BigDecimal(100000000);

            String amountStr;
            // compareTo returns 1 only when the amount is strictly greater, so exactly 10000000
            // stays in full form. 123456789 divides to 1.23456789 and formats as 1.235 with unit
            // 亿, while 50000000 gives 0.500亿.
            if (decimalAmount.compareTo(wan) == 1) { // 大于1000万才以亿为单位
                // 转化成以亿为单位，并保留3位小数
                BigDecimal yiAmount = decimalAmount.divide(yi);
                amountStr = formatter.format(yiAmount);
                result.setUnit(AmountResult.yiUnit);

            } else { // 其他情况下，金额完整显示，加入千位分隔符
                amountStr = formatter.format(decimalAmount);
            }

            result.setIntegerPart(amountStr);

        } catch (Exception e) {
            // Any failure, including a non-numeric or null string, stores the input itself with an
            // empty unit.
            result.setIntegerPart(amount);
        }

        return result;
    }
}
