/*
 * Builds the layered-market tab's values: NetAssetTab's snapshot fill runs first, then a
 * trade-mode entry taken from the security's code type and a layer entry from the stock's label
 * are added, listed below through detailLabels while the top list stays NetAssetTab's.
 */
package com.cylelor.quote.data;

import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.util.StringUtils2;

/**
 * 分层Tab数据模型
 *
 * 特点：
 * - 在净资产基础上增加：
 *   - 交易方式
 *   - 所属分层
 */
public class ClassifiedTab extends NetAssetTab {

    /** 根据代码类型得到交易方式 */
    private String tradeModeOf(Stock stock) {
        int codeType = stock.getSecurity().getCodeType();
        // Code types other than the three matched below keep the default "--".
        String mode = "--";
        if (codeType == 7176) {
            mode = "竞价转让";
        } else if (codeType == 7174) {
            mode = "做市转让";
        } else if (codeType == 7175) {
            mode = "限价买卖";
        }
        return mode;
    }

    @Override
    public void updateFromSnapshot(Stock stock, MarketSnapshot snapshot) {
        // The parent call has to come first because NetAssetTab clears values; keys put before it
        // would be wiped.
        super.updateFromSnapshot(stock, snapshot);

        values.put("交易方式", tradeModeOf(stock));
        values.put("所属分层", StringUtils2.isEmpty(stock.getLabel()) ? "--" : stock.getLabel());
    }

    @Override
    public String[] getBottomItems() {
        return QuoteLabels.detailLabels;
    }
}
