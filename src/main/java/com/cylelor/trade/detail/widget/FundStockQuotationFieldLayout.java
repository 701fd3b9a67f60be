/*
 * Quotation grid for fund securities. Each real-time packet picks up the security type's price
 * unit, fills the shared stock values through the base helper, derives the net value, and then
 * calls update. The labels are set and the fields built once, in init.
 */
package com.cylelor.trade.detail.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.quote.protocol.simpleinit.SimpleSecuType;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.Tool;

/**
 * 股票详情行情指标
 */
public class FundStockQuotationFieldLayout extends StockQuotationFieldBaseLayout {

    /**
     * Price scale for the net-value division. It is replaced by the security type's unit when one
     * is found and keeps its last value otherwise.
     */
    private float priceUint = 1000.0f;

    private final String[] fundQuotationFields = {"今开", "昨收", "最高",
            "最低", "换手率", "成交额", "总市值", "流通值", "涨停", "成交量", "跌停",
            "内盘", "委比", "外盘", "委差", "振幅", "现量", "净值", "量比"
    };

    public FundStockQuotationFieldLayout(Context context) {
        super(context);
        init();
    }

    public FundStockQuotationFieldLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public void updateRealTimeData(Stock nowUpdateStock, QuoteRealTimePacket realTimePacket) {
        SimpleSecuType type = QuoteSimpleInitPacket.getInstance().getSecuType
                (nowUpdateStock.getCodeInfo().getCodeType());
        // An unknown code type leaves the earlier unit in place.
        if (type != null) {
            priceUint = type.priceUnit;
        }
        quotationFieldsValueHashMap.clear();
        getStockCommonFieldValue(nowUpdateStock, realTimePacket);
        // Net value is the raw ratio / 100 / priceUint; a raw 150000 with a unit of 1000 gives
        // 1.5.
        float nationalDebt = realTimePacket.getNationalDebtsRatio() / 100 / priceUint;
        // A zero result falls back to the base layout's financePerAssets.
        if (Tool.isFloatZero(nationalDebt)) {
            nationalDebt = financePerAssets;
        }
        // Formatted with the decimal format of the packet's code info.
        quotationFieldsValueHashMap.put("净值", QuoteSimpleInitPacket.getDecimalFormat(realTimePacket.getCodeInfo()).format(nationalDebt));
        update();
    }

    private void init() {
        setFieldNames(fundQuotationFields);
        initFields();
    }
}
