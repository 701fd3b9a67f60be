/*
 * Fills the net-asset tab: values are cleared, the inherited extended fill runs, and per-share net
 * assets formatted for the snapshot's security are added; ClassifiedTab builds on this method.
 */
package com.cylelor.quote.data;

import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.winner.account.Stock;

/**
 * 净资产Tab数据模型
 *
 * 特点：
 * - 含涨停、跌停、每股净资产等
 */
public class NetAssetTab extends ColligateData {

    @Override
    public void updateFromSnapshot(Stock stock, MarketSnapshot snapshot) {
        // Clearing here is what lets subclasses such as ClassifiedTab add their keys after calling
        // this method without them being lost.
        values.clear();
        fillExtended(stock, snapshot);

        values.put("每股净资产", CodeTable.getFormat(snapshot.getCurrentSecurity()).format(netAssetPerShare));
    }

    @Override
    public String[] getTopItems() {
        return QuoteLabels.basicLabelsB;
    }

    @Override
    public String[] getBottomItems() {
        return QuoteLabels.limitLabelsB;
    }
}
