/*
 * Parses text into an enum constant, falling back to a given default.
 */
package com.cylelor.utilities.device;

import android.text.TextUtils;

import com.cylelor.utilities.log.Logger;

public class EnumUtils {

    private static final String TAG = EnumUtils.class.getSimpleName();

    /**
     * The match is exact and case-sensitive through Enum.valueOf; a null or empty name returns
     * def, and an unknown name logs a warning first.
     */
    public static <T extends Enum<T>>T parseEnum(Class<T> anEnum, String val, T def) {
        if (!TextUtils.isEmpty(val)) {
            try {
                return Enum.valueOf(anEnum, val);
            } catch (Exception e) {
                Logger.warn(TAG, e.getMessage());
            }
        }
        return def;
    }
}
