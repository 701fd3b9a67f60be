/*
 * One dated signal whose bs code marks a buy ("B") or a sell ("S").
 */
package com.cylelor.quote.kline.model.salepoint.response;

import lombok.Data;

@Data
public class SignalModel {
    private String tradeDate;
    /**
     * S：卖点，B：买点
     */
    private String bs;

    public boolean isBuy() {
        // The literal comes first, so a null bs gives false instead of throwing.
        return "B".equals(bs);
    }

    public boolean isSell() {
        return "S".equals(bs);
    }
}
