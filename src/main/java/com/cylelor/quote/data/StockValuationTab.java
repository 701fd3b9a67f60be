/*
 * Fills the individual-stock valuation tab. The order ratio is computed apart from the snapshot,
 * by fillFromStats or fillFromFutures summing two five-level sides, and kept in fields so each
 * snapshot update writes it back after its other fills. Code types flagged by
 * StringUtils2.isSpecialType get volume, a range-based 换手 and market value, others the extended
 * fill plus per-share net assets; detail updates replace values with earnings and dividend
 * entries.
 */
package com.cylelor.quote.data;

import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.report.FiveLevelQuote;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.common.stock.quote.QuoteResponse2;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.hsactivity.quote.colligate.QuoteFormatter;
import com.wellebex.winner.util.StringUtils2;

/**
 * 估值Tab数据模型（个股）
 *
 * 特点：
 * - 显示基础行情 + 估值信息 + 财务数据
 * - 按品种类型分两种展示方式
 */
public class StockValuationTab extends ColligateData {

    /**
     * Last computed ratio and its -1/0/1 trend; they stay "--" and "0" until a fill method runs.
     */
    private String ratio = "--";
    private String ratioTrend = "0";

    private void updateRatio(long positive, long negative) {
        long sum = positive + negative;
        String ratioStr = "--";
        // A zero total leaves "--"; e.g. 300 and 100 give (300 − 100) / 400 × 100 = 50, formatted
        // by twoDecimalFormat with a percent sign.
        if (sum != 0) {
            ratioStr = CodeTable.twoDecimalFormat.format((float) (positive - negative) / sum * 100f) + "%";
        }
        String trend = "0";
        // The trend is the sign of positive minus negative, so 300 against 100 gives "1" and equal
        // sides give "0".
        long delta = positive - negative;
        if (0 > delta) {
            trend = "-1";
        } else if (0 < delta) {
            trend = "1";
        }
        this.ratio = ratioStr;
        this.ratioTrend = trend;

        // values is cleared here, so a ratio update leaves only 委比 until the next snapshot update
        // refills the rest.
        values.clear();
        values.put("委比", ratioStr + ";" + ratioTrend);
    }

    /**
     * 根据五档买卖数据更新委比
     */
    public void fillFromStats(FiveLevelQuote quote) {
        updateRatio(
                quote.getTurnoverLevel1() + quote.getTurnoverLevel2() + quote.getBaseAmount()
                        + quote.getSecondaryAmount() + quote.getTurnoverLevel5(),
                quote.getVolumeLevel1() + quote.getVolumeLevel2() + quote.getVolumeLevel3()
                        + quote.getVolumeLevel4() + quote.getVolumeLevel5()
        );
    }

    /**
     * 根据五档买卖量更新委比
     */
    public void fillFromFutures(QuoteResponse2 quote) {
        // Bid volumes are the positive side and ask volumes the negative, so more resting bids
        // gives a positive ratio.
        updateRatio(
                quote.getBidVolume1() + quote.getBidVolume2() + quote.getBidVolume3()
                        + quote.getBidVolume4() + quote.getBidVolume5(),
                quote.getAskVolume1() + quote.getAskVolume2() + quote.getAskVolume3()
                        + quote.getAskVolume4() + quote.getAskVolume5()
        );
    }

    @Override
    public void updateFromSnapshot(Stock stock, MarketSnapshot snapshot) {
        values.clear();
        fillRealtime(stock, snapshot);

        if (StringUtils2.isSpecialType(stock.getCodeType())) {
            values.put("总量", QuoteFormatter.formatAmount(snapshot.getChangeRate()));
            String marketValue = QuoteFormatter.formatAmount(totalShares * stock.getLatestPrice());
            // 换手 here is (high − low) / previous close × 100; e.g. high 10.5, low 9.5 and previous
            // close 10 give 10.
            String turnoverRatio = QuoteFormatter.formatPercent(
                    (snapshot.getHighPrice() - snapshot.getLowPrice()) / stock.getPrevClose() * 100);
            values.put("换手", turnoverRatio);
            values.put("市盈", "--");
            values.put("市值(百万)", marketValue);
        } else {
            fillExtended(stock, snapshot);
            values.put("每股净资产", CodeTable.getFormat(snapshot.getCurrentSecurity()).format(netAssetPerShare));
        }
        // Removing and re-adding 委比 replaces whatever the fills above wrote with the stored ratio,
        // so the result of the last fillFromStats or fillFromFutures call wins.
        values.remove("委比");
        values.put("委比", ratio + ";" + ratioTrend);
    }

    @Override
    public void updateFromDetail(Stock stock, MarketDataMessage detail) {
        super.updateFromDetail(stock, detail);
        // Clearing after the parent call drops anything it wrote, leaving only the three detail
        // entries.
        values.clear();

        values.put("收益", CodeTable.getFormat(detail.getCurrentKey()).format(detail.getBidVolume()));
        values.put("股息", CodeTable.getFormat(detail.getCurrentKey()).format(detail.getAskVolume()));
        values.put("股息率", CodeTable.getFormat(detail.getCurrentKey()).format(detail.getAsk2()));
    }

    @Override
    public String[] getTopItems() {
        return QuoteLabels.indexLabels;
    }

    @Override
    public String[] getBottomItems() {
        return QuoteLabels.stockInfoLabels;
    }
}
