/*
 * Callback interface invoked when the search history view's clear button is clicked.
 */
package com.cylelor.trade.stock.model;

public interface OnSearchHistoryViewClearButtonClickedListener {
    /**
     * 清空操作按钮时的回调监听函数
     */
    void OnClearButtonClicked();
}
