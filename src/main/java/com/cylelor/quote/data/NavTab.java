/*
 * Fills the net-value tab: values are cleared, the inherited extended fill runs, then a net value
 * computed from the snapshot and scaled by a code-table unit is added, falling back to the
 * inherited per-share net asset figure.
 */
package com.cylelor.quote.data;

import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.armo.sdk.common.stock.block.StockLevel;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.util.StringUtils2;

/**
 * 净值Tab数据模型
 *
 * 特点：
 * - 含涨停、跌停、净值等
 */
public class NavTab extends ColligateData {

    /**
     * Divisor for the net value; it starts at 1000 and keeps the last category found, so a stock
     * with no code-table entry reuses the unit of the previous stock.
     */
    private float unit = 1000f;

    @Override
    public void updateFromSnapshot(Stock stock, MarketSnapshot snapshot) {
        // 获取单位
        StockLevel stockLevel = CodeTable.getInstance()
                .getCodeInfo(stock.getSecurity().getCodeType());
        if (stockLevel != null) {
            unit = stockLevel.category;
        }

        values.clear();
        fillExtended(stock, snapshot);

        // E.g. a countA of 1234500 with unit 1000 gives 1234500 / 100 / 1000 = 12.345.
        float netAssetValue = snapshot.getCountA() / 100 / unit;
        // When StringUtils2.isInvalid flags the result, the inherited netAssetPerShare is shown
        // instead.
        if (StringUtils2.isInvalid(netAssetValue)) {
            netAssetValue = netAssetPerShare;
        }
        values.put("净值", CodeTable.getFormat(snapshot.getCurrentSecurity()).format(netAssetValue));
    }

    @Override
    public String[] getTopItems() {
        return QuoteLabels.basicLabelsAlt;
    }

    @Override
    public String[] getBottomItems() {
        return QuoteLabels.limitLabels;
    }
}
