/*
 * Fills a fund's field map from a real-time packet and supplies the fund label lists. On top of
 * the shared stock fields it adds a net value, taken from the packet's raw ratio scaled by the
 * security type's price unit. That price unit is kept between calls.
 */
package com.cylelor.quote.model;

import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.quote.protocol.simpleinit.SimpleSecuType;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.Tool;

/**
 * 封装基金需要字段
 */
public class FundStockQuotation extends StockQuotation {
    /**
     * Starts at 1000 and is overwritten whenever the code type resolves to a security type, so a
     * later lookup that returns null keeps the last unit seen.
     */
    private float priceUint = 1000;

    @Override
    public String[] getHeaderFieldNames() {
        return QuoteFields.FUND_HEADER;
    }

    @Override
    public String[] getPopupFieldNames() {
        return QuoteFields.FUND_POPUP;
    }

    @Override
    public void updateRealTimeData(Stock stock, QuoteRealTimePacket realTime) {
        SimpleSecuType secuType = QuoteSimpleInitPacket.getInstance().getSecuType(stock.getCodeInfo().getCodeType());
        if (secuType != null) {
            priceUint = (float) secuType.priceUnit;
        }
        quotationFieldsValueHashMap.clear();
        getStockCommonFieldValue(stock, realTime);
        float jingzhi = realTime.getNationalDebtsRatio() / 100 / priceUint;
        // A zero result falls back to the inherited per-share net assets value.
        if (Tool.isFloatZero(jingzhi)) {
            jingzhi = this.financePerAssets;
        }
        String jingzhiString = QuoteSimpleInitPacket.getDecimalFormat(realTime.getCodeInfo()).format(jingzhi);
        quotationFieldsValueHashMap.put("净值", jingzhiString);
    }
}
