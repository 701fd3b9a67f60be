package com.drateto.core.util;

/**
 * Tick flags travel as numbers whose bytes are the characters of the flag, for example 66 is "B"
 * and 83 is "S".
 */
public class TickUtility {

    private TickUtility() {
    }

    /**
     * Turns a decoded flag number back into its characters, most significant byte first. Null and
     * text that is no number are returned as they are; 0 gives "".
     */
    public static String getString(String number) {
        if (number == null) {
            return null;
        }
        long value;
        try {
            value = Long.parseLong(number);
        } catch (NumberFormatException e) {
            return number;
        }
        StringBuilder text = new StringBuilder();
        while (value > 0) {
            text.insert(0, (char) (value & 0xFF));
            value >>>= 8;
        }
        return text.toString();
    }
}
