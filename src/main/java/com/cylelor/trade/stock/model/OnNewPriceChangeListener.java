/*
 * Callback interface that receives the latest price, as a float, when it changes.
 */
package com.cylelor.trade.stock.model;

public interface OnNewPriceChangeListener {
    /**
     * 检测到最新价格发生变化时触发
     */
    void onNewPriceChange(float newPrice);
}
