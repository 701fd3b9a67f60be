/*
 * Carries the average and summed buy and sell figures of a quote, keeping raw text for display and
 * parsed Float values for the averages and the previous close.
 */
package com.cylelor.trade.detail.widget;

import android.util.Log;

import com.cylelor.utilities.level2.switchable.BaseSwitchable;
import com.drateto.core.QuoteItem;

class PriceSummaryData extends BaseSwitchable {

    private static final String TAG = PriceSummaryData.class.getSimpleName();

    String sumBuyText, sumSellText, averageSellText, averageBuyText;
    Float averageSellValue, averageBuyValue, preClosePriceValue;

    {
        averageSellValue = averageBuyValue = preClosePriceValue = null;
        averageSellText = sumSellText = averageBuyText = sumBuyText = null;
    }

    protected PriceSummaryData(QuoteItem item) {
        super(false);
        // Each field is parsed in its own try block, so one bad value only leaves that field null
        // and is logged without stopping the rest.
        try {
            averageSellValue = item.averageSell == null ? null : Float.valueOf(item.averageSell);
            // The text is assigned after the parse, so a failed parse leaves both text and value
            // null; an average of "abc" yields null for each.
            averageSellText = item.averageSell;
        } catch (NumberFormatException | NullPointerException err) {
            Log.e(TAG, err.getMessage() == null ? "" : err.getMessage(), err);
        }
        try {
            averageBuyValue = item.averageBuy == null ? null : Float.valueOf(item.averageBuy);
            averageBuyText = item.averageBuy;
        } catch (NumberFormatException | NullPointerException err) {
            Log.e(TAG, err.getMessage() == null ? "" : err.getMessage(), err);
        }
        try {
            preClosePriceValue = item.preClosePrice == null ? null : Float.valueOf(item.preClosePrice);
        } catch (NumberFormatException | NullPointerException err) {
            Log.e(TAG, err.getMessage() == null ? "" : err.getMessage(), err);
        }
        // The sums are copied as text without parsing.
        sumSellText = item.sumSell;
        sumBuyText = item.sumBuy;
    }


}
