/*
 * Supplies the plain share layout: header and popup field lists come from QuoteFields, and each
 * real-time update rebuilds the shared value map with the common and share fields, then adds net
 * assets per share formatted with the packet's code precision.
 */
package com.cylelor.quote.model;

import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.winner.model.Stock;

/**
 * 分时图和日K查看详情中股票个股详情
 * 在此文件将对应列表名称和value实现
 */

public class ShareStockQuotation extends StockQuotation {
    @Override
    public String[] getHeaderFieldNames() {
        return QuoteFields.STOCK_HEADER;
    }

    @Override
    public String[] getPopupFieldNames() {
        return QuoteFields.STOCK_POPUP;
    }

    @Override
    public void updateRealTimeData(Stock stock, QuoteRealTimePacket quoteRealTimePacket) {
        quotationFieldsValueHashMap.clear();
        getStockCommonFieldValue(stock, quoteRealTimePacket);
        quotationFieldsValueHashMap.put("每股净资产",
                QuoteSimpleInitPacket.getDecimalFormat(quoteRealTimePacket.getCodeInfo()).format(financePerAssets));
    }
}
