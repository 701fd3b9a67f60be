/*
 * Null-or-blank text checks: null and whitespace-only input both count as empty.
 */
package com.cylelor.utilities.string;

public class StringTool {

    public static boolean isEmpty(String str) {
        return str == null || str.trim().equals("");
    }

    public static boolean isTrimEmpty(CharSequence str) {
        return str == null || isEmpty(str.toString().trim());
    }

}
