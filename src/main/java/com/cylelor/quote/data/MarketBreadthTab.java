/*
 * Fills the market-breadth tab: after clearing values and running the inherited realtime fill, it
 * adds volume, amount, turnover, resting sell and buy lot counts and up, down and flat counts from
 * the snapshot. Volume labels go on top and breadth labels below, and each key written here
 * appears in one of those two arrays.
 */
package com.cylelor.quote.data;

import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.hsactivity.quote.colligate.QuoteFormatter;
import com.wellebex.winner.util.StringUtils2;

/**
 * 市场广度Tab数据模型
 *
 * 特点：
 * - 显示基础行情 + 成交统计 + 市场广度数据
 * - 包含委卖/委买手数、涨跌家数
 */
public class MarketBreadthTab extends ColligateData {

    @Override
    public void updateFromSnapshot(Stock stock, MarketSnapshot snapshot) {
        // Clearing first means a key skipped below, such as 成交量 at zero volume, is not carried
        // over from an earlier update.
        values.clear();

        fillRealtime(stock, snapshot);

        // 成交量相关专属
        float changeRate = snapshot.getChangeRate();
        long totalVolume = snapshot.getTotalVolume();

        // Volume and amount are written only when positive; otherwise the key holds whatever
        // fillRealtime put, if anything.
        if (totalVolume > 0) {
            values.put("成交量", QuoteFormatter.formatAmount(totalVolume) + "手");
        }
        if (changeRate > 0) {
            values.put("成交额", QuoteFormatter.formatAmount(changeRate));
        }

        values.put("换手率", snapshot.formatTurnoverRatio(floatShares));

        // 委卖委买手数
        values.put("委卖手数", StringUtils2.formatNumber(String.valueOf(snapshot.getTotalSellUnits()), 2));
        values.put("委买手数", StringUtils2.formatNumber(String.valueOf(snapshot.getTotalBuyUnits()), 2));

        // 涨跌平家数（带颜色标签）
        values.put("涨家数", String.valueOf(snapshot.getUpCount()) + ";1");
        values.put("跌家数", String.valueOf(snapshot.getDownCount()) + ";-1");

        // 平盘家数：优先用 shortC-shortA-shortB，若不大于0则用 intA-shortA-shortB，仍不大于0则为0
        int flatCount = snapshot.getTotalStocks() - snapshot.getUpCount() - snapshot.getDownCount();
        // A zero or negative count ends as 0: 50 total, 30 up and 25 down gives -5 and shows 0,
        // while 100, 40 and 35 shows 25.
        if (flatCount <= 0) {
            flatCount = snapshot.getTotalStocks() - snapshot.getUpCount() - snapshot.getDownCount();
            if (flatCount <= 0) {
                flatCount = 0;
            }
        }
        values.put("平盘家数", String.valueOf(flatCount));
    }

    @Override
    public String[] getTopItems() {
        return QuoteLabels.volumeLabels;
    }

    @Override
    public String[] getBottomItems() {
        return QuoteLabels.marketBreadthLabels;
    }
}
