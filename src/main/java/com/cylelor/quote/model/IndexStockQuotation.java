/*
 * Builds the index field map from a real-time packet: the common fields, volume and turnover,
 * entrusted buy and sell lots, and the counts of advancing, declining and unchanged constituents.
 */
package com.cylelor.quote.model;

import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.winner.application.hsactivity.quote.colligate.FormatUtils;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.Tool;

/**
 * 指数类需要字段
 */
public class IndexStockQuotation extends StockQuotation {
    @Override
    public String[] getHeaderFieldNames() {
        return QuoteFields.INDEX_HEADER;
    }

    @Override
    public String[] getPopupFieldNames() {
        return QuoteFields.INDEX_POPUP;
    }

    @Override
    public void updateRealTimeData(Stock stock, QuoteRealTimePacket realTime) {
        quotationFieldsValueHashMap.clear();
        getCommonFieldValue(stock, realTime);
        float totalMoney = realTime.getTotalAmountOfMoney();
        long totalDealCount = realTime.getTotalDealAmount();
        // Volume and turnover are written only when positive, so a zero leaves the key absent.
        if (totalDealCount > 0)
            quotationFieldsValueHashMap.put("成交量", FormatUtils.formatBalance(totalDealCount) + "手");
        if (totalMoney > 0)
            quotationFieldsValueHashMap.put("成交额", FormatUtils.formatBalance(totalMoney));
        quotationFieldsValueHashMap.put("换手率", realTime.getChangedHand(capitalization));
        quotationFieldsValueHashMap.put("委卖手数", Tool.numberToStringWithUnit(String.valueOf(realTime.getEntrustSell()), 2));
        quotationFieldsValueHashMap.put("委买手数", Tool.numberToStringWithUnit(String.valueOf(realTime.getEntrustBuy()), 2));
        // The ';1' and ';-1' suffixes mark the advancing and declining counts as up and down.
        quotationFieldsValueHashMap.put("涨家数", String.valueOf(realTime.getRiseCount()) + ";" + "1");
        quotationFieldsValueHashMap.put("跌家数", String.valueOf(realTime.getFallCount()) + ";" + "-1");
        // The unchanged count uses the second total first and falls back to the first total when
        // the result isn't positive. For example, total2 0 with rises 10 and falls 5 gives -15, so
        // total 50 is used and gives 35; a result that is still not positive becomes 0.
        int count = realTime.getTotalStockCount2() - realTime.getRiseCount() - realTime.getFallCount();
        if (count <= 0) {
            count = realTime.getTotalStockCount() - realTime.getRiseCount() - realTime.getFallCount();
            if (count <= 0) {
                count = 0;
            }
        }
        quotationFieldsValueHashMap.put("平盘家数", String.valueOf(count));
    }
}
