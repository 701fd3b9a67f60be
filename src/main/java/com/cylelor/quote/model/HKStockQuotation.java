/*
 * Builds the Hong Kong field map, with separate real-time content for indices and for individual
 * stocks, and keeps the order ratio (委比) as state. The two order-book methods sum five bid and
 * five ask levels and recompute that ratio and its sign flag. Each real-time update clears the map
 * and then re-inserts the stored pair. Field-packet updates replace the map with earnings,
 * dividend and dividend-yield values.
 */
package com.cylelor.quote.model;

import com.wellebex.armo.sdk.common.busi.quote.HKMultilevelQuoteRtdAutoPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.common.busi.quote.utils.HKAnsRealTimeMultiLevelPacket;
import com.wellebex.winner.application.hsactivity.quote.colligate.FormatUtils;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.Tool;

/**
 * 港股需要字段
 */
public class HKStockQuotation extends StockQuotation {
    /**
     * Holds the last computed ratio and its sign flag, which stay at '--' and '0' until an
     * order-book packet arrives.
     */
    private String weibi = "--";
    private String weibiColor = "0";

    @Override
    public String[] getHeaderFieldNames() {
        return QuoteFields.HK_HEADER;
    }

    @Override
    public String[] getPopupFieldNames() {
        return QuoteFields.HK_POPUP;
    }

    @Override
    public void updateRealTimeData(Stock stock, QuoteRealTimePacket realTime) {
        quotationFieldsValueHashMap.clear();
        getCommonFieldValue(stock, realTime);
        if (Tool.isHKIndex(stock.getCodeType())) { // 港股指数页面特有字段
            quotationFieldsValueHashMap.put("总量", FormatUtils.formatBalance(realTime.getTotalAmountOfMoney()));
            // Total market value is total share capital times the latest price. Amplitude is the
            // day's high-low range over the previous close, in percent, e.g. high 105, low 95 and
            // previous close 100 give 10.
            String shiying = FormatUtils.formatBalance(capitalizationTotal * stock.getNewPrice());
            float zhenFu = (realTime.getMaxDealPrice() - realTime.getMinDealPrice())
                    / stock.getPrevClosePrice() * 100f;
            String zhenFuStr = FormatUtils.formatPercent(zhenFu);
            quotationFieldsValueHashMap.put("振幅", zhenFuStr);
            quotationFieldsValueHashMap.put("总市值", shiying);
            quotationFieldsValueHashMap.put("市值(百万)", "--");
        } else {
            // Stocks get the shared stock fields plus per-share net assets.
            getStockCommonFieldValue(stock, realTime);
            String jingzichanStr = QuoteSimpleInitPacket.getDecimalFormat(realTime.getCodeInfo()).format(financePerAssets);
            quotationFieldsValueHashMap.put("每股净资产", jingzichanStr);
        }
        // 委比沿用最近一次盘口计算的结果
        quotationFieldsValueHashMap.remove("委比");
        quotationFieldsValueHashMap.put("委比", weibi + ";" + weibiColor);

    }

    /**
     * 根据统计请求更新委比
     */
    public void updateWeibiByMultilevelQuoteRtdAutoPacket(HKMultilevelQuoteRtdAutoPacket packet) {
        long buyCount, sellCount;
        // Total bid volume over five levels; the ask total below uses the same five levels.
        buyCount = packet.getBuyAmount1() + packet.getBuyAmount2() + packet.getBuyAmount3()
                + packet.getBuyAmount4() + packet.getBuyAmount5();
        sellCount = packet.getSellAmount1() + packet.getSellAmount2() + packet.getSellAmount3()
                + packet.getSellAmount4() + packet.getSellAmount5();
        updateWeibi(buyCount, sellCount);
    }

    /**
     * Computes (buy - sell) / (buy + sell) × 100, formatted with DECIMALFORMAT_2 plus '%', so buy
     * 300 and sell 100 give 50 with flag '1'. When both totals are zero the text stays '--' and
     * the flag is '0'.
     */
    private void updateWeibi(long buyCount, long sellCount) {
        String weibi = "--";
        if (buyCount + sellCount != 0) {
            weibi = QuoteSimpleInitPacket.DECIMALFORMAT_2.format(((float) (buyCount - sellCount)) / (buyCount + sellCount) * 100);
            weibi += "%";
        }

        long temp = buyCount - sellCount;
        String weibiColor = "-1";
        // The flag is -1 when asks outweigh bids, 1 when bids outweigh asks, and 0 when they are
        // equal.
        if (0 > temp) {
            weibiColor = "-1";
        } else if (0 < temp) {
            weibiColor = "1";
        } else {
            weibiColor = "0";
        }
        this.weibi = weibi;
        this.weibiColor = weibiColor;
        // The map is cleared, so after an order-book update it carries only the new ratio entry.
        // The fields set above keep that entry for the next real-time update.
        quotationFieldsValueHashMap.clear();
        quotationFieldsValueHashMap.put("委比", weibi + ";" + weibiColor);
    }

    /**
     * 根据请求更新委比
     */
    public void updateWeibiByHkAnsRealTimeMultiLevelPacket(HKAnsRealTimeMultiLevelPacket packet) {
        long buyCount, sellCount;
        buyCount = packet.getBuyAmount1() + packet.getBuyAmount2() + packet.getBuyAmount3()
                + packet.getBuyAmount4() + packet.getBuyAmount5();
        sellCount = packet.getSellAmount1() + packet.getSellAmount2() + packet.getSellAmount3()
                + packet.getSellAmount4() + packet.getSellAmount5();
        updateWeibi(buyCount, sellCount);
    }

    @Override
    public void updateFiledData(Stock stock, QuoteFieldsPacket fieldsPacket) {
        super.updateFiledData(stock, fieldsPacket);
        // Clearing after the parent call leaves only the three finance values, each in the code's
        // decimal format.
        quotationFieldsValueHashMap.clear();
        quotationFieldsValueHashMap.put("收益", QuoteSimpleInitPacket.getDecimalFormat(fieldsPacket.getCodeInfo()).format(fieldsPacket.getFinancePerIncome()));
        quotationFieldsValueHashMap.put("股息", QuoteSimpleInitPacket.getDecimalFormat(fieldsPacket.getCodeInfo()).format(fieldsPacket.getFinanceYield()));
        quotationFieldsValueHashMap.put("股息率", QuoteSimpleInitPacket.getDecimalFormat(fieldsPacket.getCodeInfo()).format(fieldsPacket.getFinanceAdjuperAssets()));
    }
}
