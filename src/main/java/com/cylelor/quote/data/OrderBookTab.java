/*
 * Fills the order-book tab from two sources: updateFromSnapshot writes total and current lots,
 * settlement, 总持, 仓差 and the best bid and ask price and size, while updateFromDetail writes the
 * limit-up and limit-down prices. Both clear values before writing, so the map holds only the
 * entries of whichever ran last.
 */
package com.cylelor.quote.data;

import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.util.StringUtils2;

import java.text.DecimalFormat;

/**
 * 盘口Tab数据模型
 *
 * 特点：
 * - 显示基础行情 + 交易统计 + 买卖价量
 * - 数据源：MarketSnapshot + MarketDataMessage
 */
public class OrderBookTab extends ColligateData {

    @Override
    public void updateFromSnapshot(Stock stock, MarketSnapshot snapshot) {
        values.clear();

        fillRealtime(stock, snapshot);

        // 盘口专属
        DecimalFormat priceFormat = CodeTable.getFormat(stock.getSecurity());
        values.put("总手", snapshot.formatTotalVolume());
        values.put("现手", snapshot.formatLevelVolume());
        values.put("结算", priceFormat.format(snapshot.getAvgSellPrice()));
        values.put("总持", snapshot.formatTradeCount());
        values.put("仓差", snapshot.getTradeCountDiff());
        values.put("买价", priceFormat.format(snapshot.getBuyPrice1()));
        values.put("卖价", priceFormat.format(snapshot.getSellPrice1()));
        values.put("买量", snapshot.formatBuyVolume1());
        values.put("卖量", snapshot.formatSellVolume1());
    }

    @Override
    public void updateFromDetail(Stock stock, MarketDataMessage detail) {
        super.updateFromDetail(stock, detail);

        // This clear runs after the parent call, so anything the parent wrote is dropped and only
        // the two limit entries remain.
        values.clear();
        // Raw limit values are divided by this unit; e.g. if getPriceUnit returns 1000, 11000
        // shows as 11 after formatting.
        float decimal = StringUtils2.getPriceUnit(stock.getSecurity());

        values.put("涨停", CodeTable.getFormat(stock.getSecurity()).format(detail.getBidLevels() / decimal) + ";1");
        values.put("跌停", CodeTable.getFormat(stock.getSecurity()).format(detail.getAskLevels() / decimal) + ";-1");
    }

    @Override
    public String[] getTopItems() {
        return QuoteLabels.tradeLabels;
    }

    @Override
    public String[] getBottomItems() {
        return QuoteLabels.orderLabels;
    }
}
