/*
 * Copies one quote snapshot into fixed ten-level arrays for the order-book display: the previous
 * close as a Float, the limit prices, and ten buy and sell prices and volumes. Each slot is filled
 * on its own. A missing or short source list leaves that slot null instead of failing the whole
 * build.
 */
package com.cylelor.trade.detail.widget;

import android.util.Log;

import com.drateto.core.QuoteItem;

class RenderData extends com.cylelor.utilities.level2.handler.render.RenderData {
    private final static String TAG = RenderData.class.getSimpleName();

    // price related
    Float prePrice = null;
    String[]  tenPriceInfoBuyPrices   = new String[10];
    String[]  tenPriceInfoSellPrices  = new String[10];
    String[] buyAmounts  = new String[10];
    String[] sellAmounts = new String[10];
    String limitDownPrice    = null;
    String limitUpPrice      = null;

    RenderData(QuoteItem item) {
        super(false);

        // -- price related -- //
        try {
            this.prePrice = Float.valueOf(item.preClosePrice);
        } catch (NullPointerException | NumberFormatException e) {
            Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
        }

        this.limitDownPrice = item.limitDown;
        this.limitUpPrice   = item.limitUP;
        // Buy prices are read from the end of the list, so slot 0 gets the last entry. With five
        // buy prices, slots 0..4 take indices 4..0 and slots 5..9 stay null. Sell prices map slot
        // i to index i directly.
        for (int i = 0; i < 10; i++) {
            try {
                this.tenPriceInfoBuyPrices[i] = item.buyPrices.get(item.buyPrices.size() - 1 - i);
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                tenPriceInfoBuyPrices[i] = null;
            }
            try {
                this.tenPriceInfoSellPrices[i] = item.sellPrices.get(i);
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                tenPriceInfoSellPrices[i] = null;
            }
            try {
                this.buyAmounts[i] = item.buyVolumes.get(item.buyPrices.size() - 1 - i);
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                this.buyAmounts[i] = null;
            }
            try {
                this.sellAmounts[i] = item.sellVolumes.get(i);
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                this.sellAmounts[i] = null;
            }
        }
    }
}
