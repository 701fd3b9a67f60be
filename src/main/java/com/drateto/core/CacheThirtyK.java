package com.drateto.core;

import android.support.v4.util.LruCache;

import java.util.ArrayList;

/**
 * Process-wide holder of OHLCItem lists, one per String key, kept in a single LruCache sized
 * from the heap limit.
 */
public class CacheThirtyK {
	private static CacheThirtyK instance = null;
	private LruCache<String, ArrayList<OHLCItem>> cache;
	
	private CacheThirtyK() {
		// Heap limit in KB, e.g. a 256 MB limit gives 262144, so the size passed to LruCache is 32768.
		final int MAX_MEM = (int) (Runtime.getRuntime().maxMemory() / 1024);
		final int cacheSize = MAX_MEM / 8;
				
		cache = new LruCache<String, ArrayList<OHLCItem>>(cacheSize);
	}
	
	public static CacheThirtyK getInstance() {
		if (instance == null) {
			instance = new CacheThirtyK();
		}
		
		return instance;
	}
	
	public void addToCache(String key, ArrayList<OHLCItem> obj) {
		cache.put(key, obj);
	}
	
	public void clearAll() {
		cache.evictAll();
	}
	
	public ArrayList<OHLCItem> getFromCache(String key) {
		return cache.get(key);
	}
	
	public double getSize() {
		// Floating-point division keeps the fraction, so 2047 bytes gives about 1.999.
		byte[] data = cache.snapshot().toString().getBytes();
		return data.length / 1024.0;
	}
	
	public void removeCache(String key) {
		cache.remove(key);
	}
}
