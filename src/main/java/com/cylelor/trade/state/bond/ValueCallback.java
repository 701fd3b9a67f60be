/*
 * Callback that hands back either a typed result or a message string.
 */
package com.cylelor.trade.state.bond;

public interface ValueCallback<T> {

    /**
     * 结果回调
     */
    void onResult(T t);

    /**
     * 信息回调
     */
    void onMessage(String errorMessage);

}
