/*
 * Callback interface invoked when a submit button is clicked, passing no arguments.
 */
package com.cylelor.trade.stock.model;

public interface OnSubmitButtonClickListener {
    /**
     * 提交按钮点击时的回调函数
     */
    void OnSubmitClicked();
}
