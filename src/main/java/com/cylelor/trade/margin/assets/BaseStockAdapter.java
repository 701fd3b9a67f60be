/*
 * Extends BaseAdapter with one abstract hook, bindData, through which subclasses receive a
 * QueryResponse, field names and an index.
 */
package com.cylelor.trade.margin.assets;

import android.widget.BaseAdapter;

import com.wellebex.armo.sdk.common.trade2.QueryResponse;

public abstract class BaseStockAdapter extends BaseAdapter {

	public abstract void bindData(QueryResponse response, String[] titleFields, int index);

}
