/*
 * Process-wide store with two separate maps: values written by put are read by get, and values
 * written by putCached are read by getOrDefault, so neither pair sees the other's entries. Each
 * map is guarded by its own lock.
 */
package com.cylelor.app.kh.callback;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 对象存储器，单例，利用map临时存储值
 */
public class ObjectStore {

    /**
     * 临时数据HolderMap
     */
    private Map<String, Object> map;

    private Map<String, Object> cacheMap;


    /**
     * JVM class initialisation creates the instance once, on the first getInstance call, so every
     * caller gets the same store.
     */
    private static class SingletonHolder {
        private static final ObjectStore INSTANCE = new ObjectStore();

    }

    public static ObjectStore getInstance() {
        return ObjectStore.SingletonHolder.INSTANCE;
    }

    private ObjectStore() {
        map = new HashMap<>();
        cacheMap = new HashMap<>();
    }

    /**
     * 取值
     */
    public Object get(String key) {
        synchronized (map) {
            return map.get(key);
        }
    }


    /**
     * 存值，键为空或值为null时忽略
     */
    public void put(String key, Object value) {
        synchronized (map) {
            if (!TextUtils.isEmpty(key) && value != null) {
                map.put(key, value);
            }
        }
    }

    /**
     * 缓存
     *
     */
    public void putCached(String key, Object value) {
        synchronized (cacheMap) {
            if (!TextUtils.isEmpty(key) && value != null) {
                cacheMap.put(key, value);
            }
        }
    }

    /**
     * 缓存取出，无值时返回默认值
     *
     */
    @SuppressWarnings("unchecked")
    public <T> T getOrDefault(String key, T def) {
        synchronized (cacheMap) {
            Object data = null;
            if (!TextUtils.isEmpty(key)) {
                data = cacheMap.get(key);
            }
            // An empty key or absent entry yields def; the unchecked cast means a value of another
            // type fails with ClassCastException where the caller uses it.
            return (T) (data == null ? def : data);
        }
    }
}
