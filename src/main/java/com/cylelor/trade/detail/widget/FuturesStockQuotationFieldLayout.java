/*
 * Quotation grid for futures. Real-time packets fill the shared values through the base common
 * helper, then add volume, open interest, settlement, and first-level bid and ask entries. Field
 * packets run the base handling, then send only the limit-up and limit-down prices to update. The
 * labels are set and the fields built once, in init.
 */
package com.cylelor.trade.detail.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.Tool;

import java.text.DecimalFormat;

/**
 * 股票详情行情列表
 */
public class FuturesStockQuotationFieldLayout extends StockQuotationFieldBaseLayout {

    private final String[] futuresQuotationFields = {"今开", "昨结", "最高", "最低", "总手", "现手",
            "内盘", "外盘", "涨停", "振幅", "跌停", "总持", "换手率",
            "仓差", "委比", "卖价", "委差", "买价", "结算", "买量", "", "卖量"};

    public FuturesStockQuotationFieldLayout(Context context) {
        super(context);
        init();
    }

    public FuturesStockQuotationFieldLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public void updateRealTimeData(Stock nowUpdateStock, QuoteRealTimePacket realTimePacket) {
        quotationFieldsValueHashMap.clear();
        // Uses the common helper, not the stock-specific one, before adding the futures entries.
        getCommonFieldValue(nowUpdateStock, realTimePacket);
        // One decimal format from the stock's code info is used for every price value below.
        // Volume strings are passed on as the packet supplies them.
        DecimalFormat decimalFormat = QuoteSimpleInitPacket.getDecimalFormat(nowUpdateStock.getCodeInfo());

        quotationFieldsValueHashMap.put("总手", realTimePacket.getTotalDealAmountStr());
        quotationFieldsValueHashMap.put("现手", realTimePacket.getCurrentStr());
        quotationFieldsValueHashMap.put("结算", decimalFormat.format(realTimePacket.getSettlementPrice()));
        quotationFieldsValueHashMap.put("总持", realTimePacket.getChiCangLiangStr());
        // 仓差 takes the packet's getDayUp value unchanged.
        quotationFieldsValueHashMap.put("仓差", realTimePacket.getDayUp());
        quotationFieldsValueHashMap.put("买价", decimalFormat.format(realTimePacket.getBuyPrice1()));
        quotationFieldsValueHashMap.put("卖价", decimalFormat.format(realTimePacket.getSellPrice1()));
        quotationFieldsValueHashMap.put("买量", realTimePacket.getBuyCount1Str());
        quotationFieldsValueHashMap.put("卖量", realTimePacket.getSellCount1Str());
        update();
    }

    @Override
    public void updateFiledData(Stock nowUpdateStock, QuoteFieldsPacket fieldsPacket) {
        // The base handling runs first; the map is then cleared so that update receives only the
        // two limit entries.
        super.updateFiledData(nowUpdateStock, fieldsPacket);
        quotationFieldsValueHashMap.clear();
        // Limit prices are divided by the security's price unit before formatting.
        float priceUnit = Tool.getPriceUnit(nowUpdateStock.getCodeInfo());
        // A ";1" suffix follows the limit-up price and ";-1" follows the limit-down price. With a
        // unit of 1000 and two decimals, a raw 12500 gives "12.50;1".
        quotationFieldsValueHashMap.put("涨停", QuoteSimpleInitPacket.getDecimalFormat(nowUpdateStock.getCodeInfo()).format(fieldsPacket.getHighLimit() / priceUnit) + ";" + 1);
        quotationFieldsValueHashMap.put("跌停", QuoteSimpleInitPacket.getDecimalFormat(nowUpdateStock.getCodeInfo()).format(fieldsPacket.getLowLimit() / priceUnit) + ";" + (-1));
        update();
    }

    private void init() {
        setFieldNames(futuresQuotationFields);
        initFields();
    }
}
