package com.cylelor.trade.stock.model;

/**
 * Asked to refresh the holdings list after a pull; it calls the finish listener when done.
 */
public interface OnStockHoldListViewRefreshListener {
    void OnStockHoldListViewRefresh(OnStockHoldListViewRefreshFinishListener finishListener);
}
