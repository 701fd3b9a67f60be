/*
 * Callback that receives a single string through onText.
 */
package com.cylelor.trade.stock.model;

public interface TextCallback {
    void onText(String text);
}
