/*
 * Static string checks: emptiness, a single repeated character, all digits, and whether a digit
 * string steps up or down by exactly one. The ascending and descending checks both go through
 * checkSequence, which first requires isAllDigits.
 */
package com.cylelor.utilities.validator;

public class StringValidator {
    // 判断不为空
    public static boolean isNotEmpty(String value) {
        // Null and empty both count as empty.
        if (value == null || value.length() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * 判断顺序值
     */
    private static boolean checkSequence(String s, String ot) {
        boolean result = false;

        if (isAllDigits(s)) {//如果全是数字
            result = true;
            for (int i = 0; i < s.length(); i++) {//循环判断
                if (i > 0) {
                    int value = Integer.parseInt("" + s.charAt(i));//当前
                    int target = 0;
                    if ("asc".equals(ot.toLowerCase())) {
                        target = Integer.parseInt(""+s.charAt(i-1))+1;
                    }
                    if ("desc".equals(ot.toLowerCase())) {
                        target = Integer.parseInt(""+s.charAt(i-1))-1;
                    }
                    if (value == target) {
                        result = true;
                    } else {
                        result = false;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * 是否全是相同字符
     */
    public static boolean isAllSameChar(String s) {
        boolean isAll = false;
        // Empty gives false; otherwise true only when every character equals the first, so "aaa"
        // is true and "aab" false.
        if (s.length() == 0) {
            return isAll;
        }
        char temp = s.charAt(0);
        for (int i = 0; i < s.length(); i++) {
            if (temp != s.charAt(i)) {
                isAll = false;
                break;
            } else
                isAll = true;
        }
        return isAll;
    }

    /**
     * 是否全是数字
     */
    public static boolean isAllDigits(String str) {
        // An empty string counts as all digits because the loop never runs; Character.isDigit also
        // accepts non-ASCII Unicode digits.
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i)))
                return false;
        }
        return true;
    }

    public static boolean isAscending(String s) {
        return checkSequence(s, "ASC");
    }

    public static boolean isDescending(String s) {
        return checkSequence(s, "DESC");
    }
}
