/*
 * One no-argument hook; it passes no data to the listener.
 */
package com.cylelor.app.xf.shop.cache;

/**
 * 缓存数据更新后回调
 */
public interface CacheCallback {
    void onUpdate();
}
