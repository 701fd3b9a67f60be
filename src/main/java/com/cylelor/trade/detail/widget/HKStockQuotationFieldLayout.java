/*
 * Quotation grid for Hong Kong securities. For HK index codes, real-time packets get total volume,
 * amplitude and market value computed here. For other codes they go through the shared stock
 * helper, with per-share net assets added. Field packets add earnings, dividend and dividend-rate
 * entries after the base handling.
 */
package com.cylelor.trade.detail.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.winner.application.hsactivity.quote.colligate.FormatUtils;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.Tool;

/**
 * 股票详情行情指标列表
 */
public class HKStockQuotationFieldLayout extends StockQuotationFieldBaseLayout {

    private final String[] HKQuotationFields = {"今开", "昨收", "最高",
            "最低", "换手率", "成交额", "总市值", "流通值", "内盘", "委比", "外盘",
            "市盈率", "振幅", "现量", "成交量", "量比", "总股本", "股息", "流通股本", "股息率", "收益", "每股净资产"
    };

    public HKStockQuotationFieldLayout(Context context) {
        super(context);
        init();
    }

    public HKStockQuotationFieldLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public void updateRealTimeData(Stock nowUpdateStock, QuoteRealTimePacket realTimePacket) {
        quotationFieldsValueHashMap.clear();
        getCommonFieldValue(nowUpdateStock, realTimePacket);
        if (Tool.isHKIndex(nowUpdateStock.getCodeType())) {

            // Shares per hand; a zero from the packet is treated as 100.
            int hand = realTimePacket.getPerHandAmount();
            if (hand == 0) {
                hand = 100;
            }

            // The total is the packet's money total times the hand size, so 5000 × 100 formats
            // 500000.
            quotationFieldsValueHashMap.put("总量", FormatUtils.formatBalance(realTimePacket
                    .getTotalAmountOfMoney() * hand));

            // The value put under 总市值 is total capital times the latest price.
            String marketValue = FormatUtils.formatBalance(capitalizationTotal * nowUpdateStock.getNewPrice());
            // The value put under 振幅 is (high - low) / previous close * 100. For example, (12 -
            // 10) / 10 * 100 gives 20.
            String turnoverRate = FormatUtils.formatPercent((realTimePacket.getMaxDealPrice() - realTimePacket.getMinDealPrice()) / nowUpdateStock.getPrevClosePrice() * 100);
            quotationFieldsValueHashMap.put("振幅", turnoverRate);
            quotationFieldsValueHashMap.put("总市值", marketValue);
            // 市值(百万) is shown as "--" for an index.
            quotationFieldsValueHashMap.put("市值(百万)", "--");
        } else {
            // Ordinary HK stocks use the shared stock helper instead of the index calculations.
            getStockCommonFieldValue(nowUpdateStock, realTimePacket);
            // financePerAssets comes from the base layout and uses the packet's decimal format.
            quotationFieldsValueHashMap.put("每股净资产", QuoteSimpleInitPacket.getDecimalFormat(realTimePacket.getCodeInfo()).format(financePerAssets));
        }
        update();
    }

    @Override
    public void updateFiledData(Stock nowUpdateStock, QuoteFieldsPacket fieldsPacket) {
        // The base handling runs first; the map is then cleared so that update receives only these
        // three finance values.
        super.updateFiledData(nowUpdateStock, fieldsPacket);
        quotationFieldsValueHashMap.clear();
        quotationFieldsValueHashMap.put("收益", QuoteSimpleInitPacket.getDecimalFormat(fieldsPacket.getCodeInfo()).format(fieldsPacket.getFinancePerIncome()));
        quotationFieldsValueHashMap.put("股息", QuoteSimpleInitPacket.getDecimalFormat(fieldsPacket.getCodeInfo()).format(fieldsPacket.getFinanceYield()));
        // 股息率 shows getFinanceAdjuperAssets in the field packet's decimal format.
        quotationFieldsValueHashMap.put("股息率", QuoteSimpleInitPacket.getDecimalFormat(fieldsPacket.getCodeInfo()).format(fieldsPacket.getFinanceAdjuperAssets()));
        update();
    }

    private void init() {
        setFieldNames(HKQuotationFields);
        initFields();
    }
}
