/*
 * Callback contract through which a chart can report cross-line show, hide and the row selected
 * under it.
 */
package com.cylelor.quote.chart;

import com.cylelor.quote.tradingtime.QuoteRowSelection;

public interface CrossLineListener
{

    public abstract void onCrossLineShow();
    public abstract void onCrossLineHide();
    public abstract void onCrossLineChanged(QuoteRowSelection selection);

}
