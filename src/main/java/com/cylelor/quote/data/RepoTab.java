/*
 * Fills the repo tab: the snapshot update clears values, runs the inherited extended fill and adds
 * interest, then optionally a repurchase price with holding days and four weighted-rate
 * indicators, each switch fixed at construction. applyDays stores the day count and recomputes
 * only the repurchase price, so it can run between snapshot updates. Both switches also choose
 * which label lists are returned.
 */
package com.cylelor.quote.data;

import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.report.MainPushListReply;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.armo.sdk.common.report.RealtimeData;
import com.wellebex.winner.account.Stock;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * 回购Tab数据模型
 *
 * 特点：
 * - 扩展估值指标（利息等）
 * - 回购专属（可选）：购回价、占款天数
 * - 利率指标（可选）：加权平均利率及其涨跌BP
 */
public class RepoTab extends ColligateData {

    /**
     * Day count as text; null until applyDays sets it, and parsed with Float.valueOf inside
     * fillRepoRate.
     */
    private String days;
    private boolean showRepoPrice;   // 是否显示购回价
    private boolean showRateDiff;    // 是否显示利率指标

    /**
     * The default form shows neither the repurchase price nor the rate indicators.
     */
    public RepoTab() {
        super();
        this.showRepoPrice = false;
        this.showRateDiff = false;
    }

    public RepoTab(boolean showRepoPrice, boolean showRateDiff) {
        this.showRepoPrice = showRepoPrice;
        this.showRateDiff = showRateDiff;
    }

    private void fillRepoRate(Stock stock) {
        // Placeholders go in first so that a failure below, such as a null or non-numeric days
        // making Float.valueOf throw, leaves both keys at "--".
        values.put("购回价", "--");
        values.put("占款天数", "--");
        try {
            // Falls back to the previous close when there is no positive latest price.
            float latest = stock.getLatestPrice() <= 0 ? stock.getPrevClose() : stock.getLatestPrice();
            // E.g. latest 3.65 and days "7": 3.65 × 7 / 365 + 100 = 100.07, shown as "100.070".
            float repoPrice = latest * Float.valueOf(days) / 365 + 100;
            values.put("购回价", String.format("%.3f", repoPrice));
            values.put("占款天数", days);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fillRateIndex(Stock stock, MarketSnapshot snapshot) {
        // All four keys start at "--", which is what remains when the snapshot is neither
        // RealtimeData nor MainPushListReply or a step below throws.
        values.put(QuoteLabels.rateLabels[0], "--");
        values.put(QuoteLabels.rateLabels[1], "--");
        values.put(QuoteLabels.rateLabels[2], "--");
        values.put(QuoteLabels.rateLabels[3], "--");
        try {
            if (snapshot instanceof RealtimeData || snapshot instanceof MainPushListReply) {
                float mainWeightedRate = snapshot.getZeroLongA();
                float auxWeightedRate = snapshot.getZeroLongB();
                // E.g. main 250000 and aux 240000: 10000 / 100000 × 100 = 10 basis points.
                int rateDiffBp = Math.round((mainWeightedRate - auxWeightedRate) / 100000 * 100);
                float latest = stock.getLatestPrice() <= 0 ? stock.getPrevClose() : stock.getLatestPrice();
                // E.g. latest 2.55 against a previous close of 2.50 gives round(0.05 × 100) = 5.
                int change = Math.round((latest - stock.getPrevClose()) * 100);
                // A US-locale format caps the rate at six fraction digits before it is reparsed
                // and printed with five, so 250000 / 100000 = 2.5 ends as "2.50000".
                DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                decimalFormat.setMaximumFractionDigits(6);
                values.put(QuoteLabels.rateLabels[0], String.format("%.5f",
                        Float.parseFloat(decimalFormat.format(mainWeightedRate / 100000))));
                values.put(QuoteLabels.rateLabels[1], String.valueOf(rateDiffBp));
                values.put(QuoteLabels.rateLabels[2], String.format("%.5f",
                        Float.parseFloat(decimalFormat.format(auxWeightedRate / 100000))));
                values.put(QuoteLabels.rateLabels[3], String.valueOf(change));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateFromSnapshot(Stock stock, MarketSnapshot snapshot) {
        values.clear();

        // Runs before the repo-specific puts so those take precedence on any shared key; interest
        // is then countA / 1000, e.g. 2500 shows as 2.5 in the security's format.
        fillExtended(stock, snapshot);

        // 利息
        values.put("利息", CodeTable.getFormat(snapshot.getCurrentSecurity())
                .format(snapshot.getCountA() / 1000f));

        // 购回价（如果需要）
        if (showRepoPrice) {
            fillRepoRate(stock);
        }

        // 利率指标（如果需要）
        if (showRateDiff) {
            fillRateIndex(stock, snapshot);
        }
    }

    /**
     * 设置占款天数并刷新购回价
     */
    public void applyDays(Stock stock, String days) {
        // The field is set first because fillRepoRate reads it; this refreshes only the two repo
        // keys, and runs even when showRepoPrice is false, though getBottomItems then omits them.
        this.days = days;
        fillRepoRate(stock);
    }

    @Override
    public String[] getTopItems() {
        return QuoteLabels.basicLabels;
    }

    @Override
    public String[] getBottomItems() {
        // The extended list adds 购回价 and 占款天数, matching the keys fillRepoRate writes.
        return showRepoPrice ? QuoteLabels.valuationLabelsExtended : QuoteLabels.valuationLabels;
    }

    /**
     * 获取额外的利率指标
     */
    public String[] getExtraKeys() {
        // Returns null rather than an empty array when the rate indicators are off, so callers
        // have to check for it.
        return showRateDiff ? QuoteLabels.rateLabels : null;
    }
}
