/*
 * Keeps each value behind a soft reference in an inner map, so the garbage collector can reclaim
 * values under memory pressure. Only containsKey, get and put go through that inner map, and put
 * always returns null. Reads first drain the reference queue, dropping entries whose values were
 * already collected.
 */
package com.wellebex.winner.application.base;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 以软引用保存值的map，内存不足时值可被回收
 * 实际数据保存在内部map中，读取前先移除已被回收的条目
 */
public class SoftReferenceMap<K, V> extends HashMap<K, V> {
  
     private HashMap temp = new HashMap();//缓存数据  
     private ReferenceQueue<V> queue = new ReferenceQueue<V>();//用于回收;  
     
     public boolean containsKey(Object key){
    	 clearMap();
         return temp.containsKey(key);  
     }
     
     public V get(Object key) {  
		clearMap();
		SoftValue<K, V> weakReference = (SoftValue<K, V>) temp.get(key);
		// A value can be cleared before its reference is enqueued, so get may return null even
		// after containsKey returned true.
		return weakReference != null ? weakReference.get() : null;
	}
  
 
     public V put(K key, V value) {  
         SoftValue<K, V> weakValue = new SoftValue(key, value, queue);  
         temp.put(key, weakValue);
         return null;  
     }
     
	private void clearMap() {

		// Each SoftValue carries its key, so a reference that the collector enqueues can be
		// matched back to its entry in the inner map and removed.
		SoftValue<K, V> weakReference = (SoftValue<K, V>) queue.poll();
		while (weakReference != null) {
			temp.remove(weakReference.key);

			weakReference = (SoftValue<K, V>) queue.poll();

		}
	}

	private class SoftValue<K, V> extends SoftReference<V> {

		private K key;

		public SoftValue(K k, V r, ReferenceQueue<? super V> q) { // 这里使用super重构父类构造函数，保持和父类一样的引参。
			super(r, q);
			key = k;
		}
	}
}
