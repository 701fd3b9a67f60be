/*
 * Shows the quote fields for an index. The constructor registers fifteen labels, which the base
 * pads to sixteen: eight go inline and eight into popup rows. Each real-time packet clears the
 * shared map and the base fills the common price and order entries. This class then replaces
 * volume and turnover and adds the order-side totals, the rise and fall counts and a derived
 * unchanged count. update() then pushes the map to every field view.
 */
package com.cylelor.trade.detail.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.winner.application.hsactivity.quote.colligate.FormatUtils;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.Tool;

public class IndexStockQuotationFieldLayout extends StockQuotationFieldBaseLayout {
    private final String[] indexQuotationFields = {"今开", "昨收", "最高",
            "最低", "换手率", "成交额", "成交量", "振幅", "委比", "委卖手数", "委差",
            "委买手数", "涨家数", "平盘家数", "跌家数"};

    public IndexStockQuotationFieldLayout(Context context) {
        super(context);
        init();
    }

    public IndexStockQuotationFieldLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public void updateRealTimeData(Stock stock, QuoteRealTimePacket quoteRealTimePacket) {
        quotationFieldsValueHashMap.clear();
        getCommonFieldValue(stock, quoteRealTimePacket);

        float totalAmountOfMoney = quoteRealTimePacket.getTotalAmountOfMoney();
        int kuoDa = 1;
        CodeInfo codeInfo = stock.getCodeInfo();
        // Money is scaled by 100 only for a code with kind 0 in market 4096; any other code uses
        // it as received.
        if (codeInfo.getKind() == 0
                && codeInfo.getMarket() == 4096) {
            kuoDa = 100;
        }

        totalAmountOfMoney *= kuoDa;
        // Unlike the base class, the raw total is shown without dividing by hand; when it is not
        // positive, the base entry stays if there is one.
        long totalDealAmount = quoteRealTimePacket.getTotalDealAmount();
        if (totalDealAmount > 0) {
            quotationFieldsValueHashMap.put("成交量", FormatUtils.formatBalance(totalDealAmount) + "手");
        }

        // At or below zero, the 成交额 entry that getCommonFieldValue always writes is kept.
        if (totalAmountOfMoney > 0) {
            quotationFieldsValueHashMap.put("成交额", FormatUtils.formatBalance(totalAmountOfMoney));
        }

        quotationFieldsValueHashMap.put("换手率", quoteRealTimePacket.getChangedHand(capitalization));
        quotationFieldsValueHashMap.put("委卖手数", Tool.numberToStringWithUnit(String.valueOf(quoteRealTimePacket.getEntrustSell()), 2));
        quotationFieldsValueHashMap.put("委买手数", Tool.numberToStringWithUnit(String.valueOf(quoteRealTimePacket.getEntrustBuy()), 2));

        // 指数有相关的字段
        quotationFieldsValueHashMap.put("涨家数", String.valueOf(quoteRealTimePacket.getRiseCount()) + ";1");
        quotationFieldsValueHashMap.put("跌家数", String.valueOf(quoteRealTimePacket.getFallCount()) + ";-1");

        // Unchanged count is the total minus rises minus falls, taken first from the second total,
        // then from the first, and floored at 0. Example: second total 0, first total 50, rises
        // 30, falls 15 gives -45, then 5.
        int pan = quoteRealTimePacket.getTotalStockCount2()
                - quoteRealTimePacket.getRiseCount()
                - quoteRealTimePacket.getFallCount();
        if (pan <= 0) {
            pan = quoteRealTimePacket.getTotalStockCount()
                    - quoteRealTimePacket.getRiseCount()
                    - quoteRealTimePacket.getFallCount();
            if (pan <= 0) {
                pan = 0;
            }
        }

        quotationFieldsValueHashMap.put("平盘家数", String.valueOf(pan));

        update();
    }

    private void init() {
        setFieldNames(indexQuotationFields);
        initFields();
    }
}
