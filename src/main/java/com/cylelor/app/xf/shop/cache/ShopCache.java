/*
 * Process-wide in-memory map from string keys to any object, reached through a lazily built
 * singleton.
 */
package com.cylelor.app.xf.shop.cache;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 简单内存缓存
 */
public class ShopCache {

    private Map<String, Object> cache = new HashMap<>();

    private ShopCache() {

    }

    /**
     * The JVM initializes this holder on the first getInstance call, creating the cache then.
     */
    private static class InstanceHolder {
        private static final ShopCache INSTANCE = new ShopCache();
    }

    public static ShopCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void remove(String key) {
        if (!TextUtils.isEmpty(key)) {
            cache.remove(key);
        }
    }

    public void put(String key, Object val) {
        // Since null values are dropped, a null from get always means there is no entry.
        if (!TextUtils.isEmpty(key) && val != null) {
            cache.put(key, val);
        }
    }

    public Object get(String key) {
        return cache.get(key);
    }
}
