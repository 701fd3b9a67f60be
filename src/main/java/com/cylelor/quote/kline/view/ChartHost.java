package com.cylelor.quote.kline.view;

/**
 * The view that a chart renderer draws on (KlineView): asked to redraw, from any thread
 * (refresh) or from the UI thread once the content changed (invalidateView).
 */
public interface ChartHost {
    void refresh();

    void invalidateView();
}
