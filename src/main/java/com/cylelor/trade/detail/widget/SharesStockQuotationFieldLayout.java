/*
 * Shows the quote fields for a share with twenty-two labels: eight inline and the other fourteen
 * in seven popup rows of two. Each real-time packet clears the shared map and lets the base class
 * add the common and share-only entries. It then adds net assets per share from the last fields
 * packet and pushes the map to the views.
 */
package com.cylelor.trade.detail.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.winner.model.Stock;

public class SharesStockQuotationFieldLayout extends StockQuotationFieldBaseLayout {
    private final String[] sharesQuotationFields = {"今开", "昨收", "最高",
            "最低", "换手率", "成交额", "总市值", "流通值", "涨停", "内盘", "跌停", "外盘",
            "市盈率", "振幅", "委比", "成交量", "委差", "总股本", "现量", "流通股本",
            "量比", "每股净资产"};

    public SharesStockQuotationFieldLayout(Context context) {
        super(context);
        init();
    }

    public SharesStockQuotationFieldLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public void updateRealTimeData(Stock stock, QuoteRealTimePacket quoteRealTimePacket) {
        quotationFieldsValueHashMap.clear();

        getStockCommonFieldValue(stock, quoteRealTimePacket);

        // financePerAssets is stored by the inherited updateFiledData, so it is 0 until a fields
        // packet arrives.
        quotationFieldsValueHashMap.put("每股净资产", QuoteSimpleInitPacket.getDecimalFormat(quoteRealTimePacket.getCodeInfo())
                .format(financePerAssets));
        update();
    }

    private void init() {
        setFieldNames(sharesQuotationFields);
        initFields();
    }
}
