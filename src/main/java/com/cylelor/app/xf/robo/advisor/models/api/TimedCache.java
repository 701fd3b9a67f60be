/*
 * Holds values in a HashMap together with the time they were stored, and hides any value older
 * than five minutes. Entries are written with put, checked and evicted lazily in get, and dropped
 * all at once by clear.
 */
package com.cylelor.app.xf.robo.advisor.models.api;

import java.util.HashMap;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;

public class TimedCache<K> {

    private Map<K, CacheEntry> entries = new HashMap<>();

    public Object get(K key) {
        if (key == null) {
            return null;
        }
        CacheEntry entry = entries.get(key);
        if (entry == null) {
            return null;
        } else {
            // A stored null result reads as a miss but stays in the map.
            if (entry.getResult() == null) {
                return null;
            }
            // 缓存过期则移除
            if (System.currentTimeMillis() - entry.getUpdateTime() > entry.getTimeoutMillis()) {
                entries.remove(key);
                return null;
            }
            return entry.getResult();
        }
    }

    public void clear() {
        entries.clear();
    }

    public void put(K key, Object result) {
        entries.put(key, new CacheEntry(System.currentTimeMillis(), result));
    }

    @Getter
    @EqualsAndHashCode
    public static class CacheEntry {

        private long updateTime;

        private long timeoutMillis = 5 * 60 * 1000L;

        private Object result;

        public CacheEntry(long updateTime, Object result) {
            this.updateTime = updateTime;
            this.result = result;
        }

        @Override
        public String toString() {
            return "RemoteCacheRepository.Cache(updateTime=" + getUpdateTime() + ", timeout=" + getTimeoutMillis()
                    + ", result=" + getResult() + ")";
        }
    }

}
