/*
 * Converts a quote item's average ask, average bid and previous close strings into floats for
 * rendering, and keeps the raw strings and the two sums beside them.
 */
package com.cylelor.trade.detail.widget;

import android.util.Log;

import com.cylelor.utilities.level2.handler.render.RenderData;
import com.drateto.core.QuoteItem;

class DetailRenderData extends RenderData {
	private final static String TAG = DetailRenderData.class.getSimpleName();
	Float averageSell = null;// 委卖均价
	Float averageBuy = null;// 委买均价
	Float prePrice = null;// 前收价
	String averageSellStr = null;// 委卖均价
	String sumSellStr = null;
	String averageBuyStr = null;// 委买均价
	String sumBuyStr = null;

	protected DetailRenderData(QuoteItem quoteItem) {
		super(false);
		// Each field is parsed in its own try, so one bad number affects only that field. The
		// string copy is assigned after the parse, so input like "abc" leaves both averageSell and
		// averageSellStr null.
		try {
			averageSell = quoteItem.averageSell == null ? null : Float.valueOf(quoteItem.averageSell);
			averageSellStr = quoteItem.averageSell;// 委卖均价
		} catch (NumberFormatException | NullPointerException e) {
			Log.e(TAG,e.getMessage()==null?"":e.getMessage(), e);
		}
		try {
			averageBuy = quoteItem.averageBuy == null ? null : Float.valueOf(quoteItem.averageBuy);
			averageBuyStr = quoteItem.averageBuy;
		} catch (NumberFormatException | NullPointerException e) {
			Log.e(TAG,e.getMessage()==null?"":e.getMessage(), e);
		}
		try {
			prePrice = quoteItem.preClosePrice == null ? null : Float.valueOf(quoteItem.preClosePrice);
		} catch (NumberFormatException | NullPointerException e) {
			Log.e(TAG,e.getMessage()==null?"":e.getMessage(), e);
		}
		// The sums are copied as strings without parsing.
		sumSellStr = quoteItem.sumSell;
		sumBuyStr = quoteItem.sumBuy;
	}
}
