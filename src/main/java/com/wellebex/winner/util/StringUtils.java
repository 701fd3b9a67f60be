package com.wellebex.winner.util;

/**
 * StringUtils2 under the name some screens call it by, with the few helpers only they use.
 */
public class StringUtils extends StringUtils2 {

    /** value divided by divisor (1 for none) with the given decimals. */
    public static String formatFloat(float value, int decimals, int divisor) {
        return formatPrice(value, decimals, divisor);
    }

    /** The largest text size from size down to minSize (sp) at which text fits. */
    public static float textSizeFor(int size, int minSize, String text) {
        return fitTextSize(size, minSize, text);
    }

    /** The name of an exchange type code, as the account lists show it. */
    public static CharSequence normalizeCode(CharSequence exchangeType) {
        return getMarketName(exchangeType);
    }
}
