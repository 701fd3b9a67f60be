/*
 * Snapshot of one quote's ten buy and ten sell price levels, their volumes, the limit prices and
 * the previous close, in the order the table view shows them.
 */
package com.cylelor.trade.detail.widget;

import android.util.Log;

import com.cylelor.utilities.level2.switchable.BaseSwitchable;
import com.drateto.core.QuoteItem;

class TenPriceData extends BaseSwitchable {

    private static final String TAG = TenPriceData.class.getSimpleName();
    Float preClosePrice = null;
    /**
     * Each array has ten slots, and levels missing from the quote stay null, which the view
     * renders as a placeholder.
     */
    String[] buyPrices = new String[10];
    String[] sellPrices = new String[10];
    String[] buyVolumes = new String[10];
    String[] sellVolumes = new String[10];
    String limitDown = null;
    String limitUp = null;

    TenPriceData(QuoteItem item) {
        super(false);
        try {
            preClosePrice = Float.valueOf(item.preClosePrice);
        } catch (NullPointerException | NumberFormatException err) {
            Log.e(TAG, err.getMessage() == null ? "" : err.getMessage(), err);
        }
        limitDown = item.limitDown;
        limitUp = item.limitUP;
        for (int i = 0; i < 10; i++) {
            try {
                // Buy prices are read from the end of the source list, so a source [a, b, c]
                // becomes [c, b, a, null, ...]. Sell prices keep source order.
                buyPrices[i] = item.buyPrices.get(item.buyPrices.size() - 1 - i);
            } catch (IndexOutOfBoundsException | NullPointerException err) {
                buyPrices[i] = null;
            }
            try {
                sellPrices[i] = item.sellPrices.get(i);
            } catch (IndexOutOfBoundsException | NullPointerException err) {
                sellPrices[i] = null;
            }
            try {
                // Buy volumes use the same reversed position, computed from the buy price list's
                // size, so each volume lines up with its price.
                buyVolumes[i] = item.buyVolumes.get(item.buyPrices.size() - 1 - i);
            } catch (IndexOutOfBoundsException | NullPointerException err) {
                buyVolumes[i] = null;
            }
            try {
                sellVolumes[i] = item.sellVolumes.get(i);
            } catch (IndexOutOfBoundsException | NullPointerException err) {
                sellVolumes[i] = null;
            }
        }

    }
}
