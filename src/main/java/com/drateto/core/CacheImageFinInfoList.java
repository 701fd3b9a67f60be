package com.drateto.core;

import android.support.v4.util.LruCache;

/**
 * Process-wide holder of downloaded finance news images, the bytes of one image per news id,
 * limited to an eighth of the heap limit counted in KB.
 */
public class CacheImageFinInfoList {
	private static CacheImageFinInfoList instance = null;
	private LruCache<String, byte[]> cache;

	private CacheImageFinInfoList() {
		final int MAX_MEM = (int) (Runtime.getRuntime().maxMemory() / 1024);
		final int cacheSize = MAX_MEM / 8;

		cache = new LruCache<String, byte[]>(cacheSize) {
			@Override
			protected int sizeOf(String key, byte[] value) {
				return value.length / 1024 + 1;
			}
		};
	}

	public static CacheImageFinInfoList getInstance() {
		if (instance == null) {
			instance = new CacheImageFinInfoList();
		}

		return instance;
	}

	public void addToCache(String key, byte[] obj) {
		cache.put(key, obj);
	}

	public byte[] getFromCache(String key) {
		return cache.get(key);
	}
}
