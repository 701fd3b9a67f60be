/*
 * A process-wide key-to-object map behind a lazily created singleton; only getInstance is
 * synchronized, and get returns null for absent keys.
 */
package com.cylelor.trade.margin.withdrawlist;

import java.util.HashMap;

public class ObjectCache {
    private static ObjectCache instance = null;

    public static synchronized ObjectCache getInstance() {
        if (instance == null) {
            instance = new ObjectCache();
        }
        return instance;
    }

    private HashMap<String, Object> cache = new HashMap<>();

    public Object get(String key) {
        return cache == null ? null : cache.get(key);
    }
    public void put(String key, Object value) {
        cache.put(key, value);
    }
    public void clear() {
        cache.clear();
    }
}
