/*
 * Keeps every SellStyle setting but reports the state as a buy.
 */
package com.cylelor.trade.margin.buy;

import com.cylelor.trade.margin.assetdetail.SellStyle;

public class MarginBuyState extends SellStyle{

    @Override
    public boolean isBuy() {
        return true;
    }
}
