/*
 * Static helpers that read a typed extra from an Intent. Each returns the supplied default when
 * the intent, the name or the extras bundle is null, or when the key is absent.
 */
package com.wellebex.hybrid.util;

import android.content.Intent;
import android.os.Bundle;

/**
 * Intent 辅助类
 */
public class IntentUtils {

    /**
     * 从 <code>intent</code> 中获取整数值
     */
    public static int getIntExtra(Intent intent, String name, int defaultValue) {
        if (intent == null || name == null) {
            return defaultValue;
        }

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return defaultValue;
        }

        int result = defaultValue;
        Integer value = null;
        try {
            // A missing key yields null, so the default stays. A non-Integer value is parsed from
            // its string form, so a String extra "42" gives 42. A non-numeric string throws
            // NumberFormatException out of the method.
            value = (Integer) bundle.get(name);
        } catch (ClassCastException e) {
            value = Integer.parseInt(bundle.get(name).toString());
        }
        if (value != null) {
            result = value;
        }

        return result;
    }

    /**
     * 从 <code>intent</code> 中获取字符串
     */
    public static String getStringExtra(Intent intent, String name, String defaultValue) {
        if (intent == null || name == null) {
            return defaultValue;
        }

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return defaultValue;
        }

        String result = defaultValue;
        // Bundle.getString returns null for a missing key or a non-String value, and in both cases
        // the default is kept.
        String value = bundle.getString(name);
        if (value != null) {
            result = value;
        }

        return result;
    }

    /**
     * 从 <code>intent</code> 中获取布尔值
     */
    public static boolean getBooleanExtra(Intent intent, String name, boolean defaultValue) {
        if (intent == null || name == null) {
            return defaultValue;
        }

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return defaultValue;
        }

        Boolean value = null;
        try {
            value = (Boolean) bundle.get(name);
        } catch (ClassCastException e) {
            String str = bundle.get(name).toString();
            // A non-Boolean value compares its string form with exactly "true". So "TRUE" or the
            // integer 1 give false, not the default.
            value = Boolean.valueOf("true".equals(str));
        }

        return (value == null) ? defaultValue : value.booleanValue();
    }

}
