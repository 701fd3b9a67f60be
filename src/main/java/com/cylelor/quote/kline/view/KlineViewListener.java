/*
 * Callback pair for a K-line view's refresh and reset events.
 */
package com.cylelor.quote.kline.view;

public interface KlineViewListener {
    void onRefresh();

    void onReset();
}
