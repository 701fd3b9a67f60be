package com.wellebex.winner.application.base;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Values are held softly, and an entry goes away once its value is collected. containsKey, get,
 * put, remove and clear work on the soft entries; other inherited methods see the empty base map.
 */
public class SoftValueMap<K, V> extends HashMap<K, V> {

    private class SoftEntry<K, V> extends SoftReference<V> {
        private K key;

        public SoftEntry(K key, V value, ReferenceQueue<? super V> q) {
            super(value, q);
            this.key = key;
        }
    }
    
    private HashMap<K, SoftEntry<K, V>> refs = new HashMap<K, SoftEntry<K, V>>();
    private ReferenceQueue<V> queue = new ReferenceQueue<V>();

    // Drops entries whose values have been collected.
    private void removeCleared() {
        SoftEntry<K, V> entry = (SoftEntry<K, V>) queue.poll();
        while (entry != null) {
            refs.remove(entry.key);
            entry = (SoftEntry<K, V>) queue.poll();
        }
    }

    @Override
    public boolean containsKey(Object key) {
        // This may still be true for a value that has been collected but not yet queued, while get
        // returns null.
        removeCleared();
        return refs.containsKey(key);
    }

    @Override
    public V get(Object key) {
        removeCleared();
        SoftEntry<K, V> entry = refs.get(key);
        return entry != null ? entry.get() : null;
    }

    @Override
    public V put(K key, V value) {
        // Replaces any entry for the key. Always returns null, never the old value.
        SoftEntry<K, V> entry = new SoftEntry<K, V>(key, value, queue);
        refs.put(key, entry);
        return null;
    }

    @Override
    public V remove(Object key) {
        SoftEntry<K, V> entry = refs.remove(key);
        return entry != null ? entry.get() : null;
    }

    @Override
    public void clear() {
        refs.clear();
    }
}
