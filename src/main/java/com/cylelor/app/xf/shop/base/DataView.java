package com.cylelor.app.xf.shop.base;

/**
 * Callback for a RequestModel request: the data on success, or a message and code on failure.
 */
public interface DataView<V> {
    void onSuccess(V info);

    void onError(String message, int errorCode);
}
