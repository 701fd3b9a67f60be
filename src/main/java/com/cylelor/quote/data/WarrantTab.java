/*
 * Fills the warrant tab from snapshot and detail messages; both updates clear values before
 * writing. updateFromDetail resolves the lot size and writes the underlying-security, contract and
 * limit-price entries, and updateFromSnapshot divides total volume by the lot size stored by the
 * latest detail update.
 */
package com.cylelor.quote.data;

import com.wellebex.armo.message.StockInfo2;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.armo.sdk.common.stock.block.StockLevel;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.util.StringUtils2;

import java.text.DecimalFormat;

/**
 * 权证Tab数据模型
 *
 * 特点：
 * - 显示权证基础交易数据
 * - 包含标的证券、合约参数
 */
public class WarrantTab extends ColligateData {

    @Override
    public void updateFromSnapshot(Stock stock, MarketSnapshot snapshot) {
        values.clear();

        fillRealtime(stock, snapshot);

        // 权证专属：成交量和昨结
        long totalVolume = snapshot.getTotalVolume() / lotSize;
        if (totalVolume > 0) {
            values.put("成交量", StringUtils2.formatNumber(totalVolume + "", 2) + "张");
        }

        values.put("昨结", snapshot.formatAvgBuyPrice());
    }

    @Override
    public void updateFromDetail(Stock stock, MarketDataMessage detail) {
        // Stored in the inherited lotSize first so the next snapshot update divides by it.
        lotSize = resolveLotSize(stock, detail);

        values.clear();
        // Prices are divided by this scale: 1000 unless the code table has a category for the code
        // type.
        short decimal = 1000;

        StockLevel stockLevel = CodeTable.getInstance().getCodeInfo(stock.getSecurity().getCodeType());
        if (stockLevel != null) {
            decimal = stockLevel.category;
        }

        DecimalFormat priceFormat = CodeTable.getFormat(stock.getSecurity());

        StockInfo2 marketCode = detail.getMarketCode();
        values.put("标的证券", marketCode.getName());
        values.put("标的代码", marketCode.getEnglishName());
        values.put("合约单位", String.valueOf(marketCode.getAmount()));
        // E.g. a volume of 2500 with scale 1000 gives 2.5; the float cast keeps the fraction.
        values.put("行权价格", priceFormat.format((float) marketCode.getVolume() / decimal));
        values.put("开始日期", String.valueOf(marketCode.getSessionId()));
        values.put("结束日期", String.valueOf(marketCode.getLastPrice()));
        // The limit prices use the same scale and the ";1"/";-1" direction suffix.
        values.put("涨停", CodeTable.getFormat(stock.getSecurity()).format(detail.getTotalAmount() / decimal) + ";1");
        values.put("跌停", CodeTable.getFormat(stock.getSecurity()).format(detail.getOpenPrice() / decimal) + ";-1");
    }

    @Override
    public String[] getTopItems() {
        return QuoteLabels.warrantLabels;
    }

    @Override
    public String[] getBottomItems() {
        return QuoteLabels.warrantDetailLabels;
    }
}
