/*
 * Callback for an item menu click on a held stock, receiving the adapter, the HoldStock, the list
 * position and an int id.
 */
package com.cylelor.trade.stock.model;

import com.cylelor.trade.stock.view.StockHoldListViewAdapter;

/**
 * 持仓item菜单点击事件
 */
public interface OnStockHoldItemMenuClickListener {

    void onItemMenuClicked(StockHoldListViewAdapter adapter, HoldStock holdStock, int position, int id);

}
