package com.cylelor.trade.stock.model;

/**
 * Called by whoever refreshes the holdings list once its data has arrived.
 */
public interface OnStockHoldListViewRefreshFinishListener {
    void OnStockHoldListViewRefreshFinish();
}
