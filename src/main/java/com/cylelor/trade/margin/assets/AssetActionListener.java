/*
 * Callback contract with two no-argument hooks, one for closing and one for refreshing.
 */
package com.cylelor.trade.margin.assets;

public interface AssetActionListener {
    void onClose();

    void onRefresh();
}
