package com.cylelor.utilities.platform;

import android.text.TextUtils;
import android.util.Log;

/**
 * 枚举工具类。
 * 用于枚举类获取实例。
 */
public class EnumUtils {

    private static final String TAG = EnumUtils.class.getSimpleName();

    /**
     * 根据提供的{@code name}返回一个指定的枚举类型实例。
     * 如果 {@code name} 不存在，则返回 {@code defaultValue}。
     * @param clazz 枚举的类型。
     * @param name  拟返回的实例名。
     * @param defaultValue 指定缺省值。
     * @param <T> 必须继承于 {@link java.lang.Enum}。
     * @return 如果 {@code name} 由定义的枚举实例提供，则返回实例，否则返回 {@code defaultValue}。
     */
    public static <T extends Enum<T>> T valueOf(Class<T> clazz, String name, T defaultValue) {
        T result = defaultValue;

        // A null or empty name skips the lookup and returns defaultValue.
        if (!TextUtils.isEmpty(name)) {
            try {
                result = Enum.valueOf(clazz, name);
            } catch (Exception ex) {
                // Enum.valueOf throws for an unknown or differently cased name, for example
                // "quote" rather than "QUOTE". The error is logged and defaultValue is kept.
                Log.e(TAG, ex.getMessage());
            }
        }

        return result;
    }

}
