/*
 * Single-method callback interface, invoked whenever an adapter's item list changes.
 */
package com.cylelor.trade.stock.model;

public interface OnAdapterItemsChangedListener {
    /**
     * 当Adapter的items变化时触发
     */
    void OnAdapterItemsChanged();
}
