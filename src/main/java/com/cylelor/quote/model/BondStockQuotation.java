/*
 * Fills the bond quotation's field map from a real-time packet, first with the shared stock fields
 * and then with the interest value, and supplies the bond header and popup label lists.
 */
package com.cylelor.quote.model;

import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.winner.model.Stock;

import java.text.DecimalFormat;

public class BondStockQuotation extends StockQuotation {
    @Override
    public void updateRealTimeData(Stock stock, QuoteRealTimePacket realTime) {
        quotationFieldsValueHashMap.clear();
        getStockCommonFieldValue(stock, realTime);

        // The raw ratio is divided by 1000, so 3250 becomes 3.25 before the per-code decimal
        // format is applied.
        float lixi = realTime.getNationalDebtsRatio() / 1000f;
        DecimalFormat decimalFormat = QuoteSimpleInitPacket.getDecimalFormat(realTime.getCodeInfo());
        String lixiString = decimalFormat.format(lixi);
        quotationFieldsValueHashMap.put("利息", lixiString);
    }

    @Override
    public String[] getHeaderFieldNames() {
        return QuoteFields.BOND_HEADER;
    }

    @Override
    public String[] getPopupFieldNames() {
        return QuoteFields.BOND_POPUP;
    }

}
