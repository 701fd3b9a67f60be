/*
 * Quotation grid for bond securities. init hands the label list to the base layout and builds the
 * fields. Each real-time packet clears the value map, fills the shared stock values through the
 * base helper, adds the interest value, and then calls update.
 */
package com.cylelor.trade.detail.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.winner.model.Stock;

/**
 * 股票详情行情列表
 */
public class BondStockQuotationFieldLayout extends StockQuotationFieldBaseLayout {


    /**
     * 利息 is the only label here whose value this class fills itself.
     */
    private final String[] bondQuotationFields = {"今开", "昨收", "最高",
            "最低", "换手率", "成交额", "总市值", "流通值", "市盈率", "振幅", "委比", "成交量", "委差",
            "总股本", "现量", "流通股本", "量比", "利息"
    };

    public BondStockQuotationFieldLayout(Context context) {
        super(context);
        init();
    }

    public BondStockQuotationFieldLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public void updateRealTimeData(Stock nowUpdateStock, QuoteRealTimePacket realTimePacket) {
        // Clearing first means only this packet's values reach update.
        quotationFieldsValueHashMap.clear();
        getStockCommonFieldValue(nowUpdateStock, realTimePacket);

        // The packet's ratio is divided by 1000 and shown in the security's decimal format; a raw
        // 2500 becomes 2.5.
        quotationFieldsValueHashMap.put("利息", QuoteSimpleInitPacket.getDecimalFormat(realTimePacket.getCodeInfo()).format(realTimePacket.getNationalDebtsRatio() / 1000f));
        update();
    }

    private void init() {
        setFieldNames(bondQuotationFields);
        initFields();
    }
}
