/*
 * Resolves Android resource ids by name, using reflection on the app's generated R class, and
 * caches each result under its "R.type.name" key. Strings such as "R.drawable.x" are split into
 * type and name, and the package name comes from the context. lookupResourceId then scans R's
 * nested classes for the matching type and reads the static int field.
 */
package com.wellebex.hybrid.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 资源访问辅助类
 */
public class ResourceUtils {

    /**
     * 资源文件格式为 <code>R.类型.名称</code>
     */
    private static final String RESOURCE_PATTERN = "\\.";

    private static Map<String, Integer> cache = new HashMap<String, Integer>();

    public static int getResourceId(Context context, String name) {
        if (context == null || name == null) {
            return 0;
        }
        String[] s = name.split(RESOURCE_PATTERN);
        // Anything other than exactly three dot-separated parts starting with "R" returns 0. For
        // example, "drawable.x" and "R.x" both give 0.
        if (s.length != 3 || !"R".equals(s[0])) {
            return 0;
        }

        return getResourceId(context, s[1], s[2]);
    }

    public static int getResourceId(Context context, String pattern, String name) {
        if (context == null) {
            return 0;
        }
        return lookupResourceId(context.getPackageName(), pattern, name);
    }

    /**
     * Synchronized because the static HashMap cache is shared. Misses and reflection failures are
     * cached as 0 as well, so a missing name is searched only once.
     */
    public synchronized static int lookupResourceId(String packageName, String pattern, String name) {
        String key = "R." + pattern + "." + name;
        Integer value = cache.get(key);
        if (value != null) {
            return value;
        }
        int id = 0;
        try {
            Class<?>[] classes = Class.forName(packageName + ".R").getClasses();
            Class<?> desireClass = null;

            for (int i = 0; i < classes.length; ++i) {
                // Nested class names have the form "pkg.R$drawable", and the part after '$' is
                // compared with the requested type.
                if (classes[i].getName().split("\\$")[1].equals(pattern)) {
                    desireClass = classes[i];
                    break;
                }
            }

            if (desireClass != null) {
                id = desireClass.getField(name).getInt(desireClass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cache.put(key, id);
        return id;
    }

    /**
     * <code>getResourceId(context, "id", name)</code> 的简写形式。
     */
    public static int getId(Context context, String name) {
        return getResourceId(context, "id", name);
    }
}
