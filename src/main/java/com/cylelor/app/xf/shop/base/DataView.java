package com.cylelor.app.xf.shop.base;

/**
 * Callback for a RequestModel request: the data on success, or a message and code on failure.
 * The failure callback is written under two names by the screens; an implementation overrides one
 * of them and a call to either reaches it.
 */
public interface DataView<V> {
    void onSuccess(V info);

    default void onError(String message, int errorCode) {
        onFailure(message, errorCode);
    }

    default void onFailure(String message, int errorCode) {
        onError(message, errorCode);
    }
}
