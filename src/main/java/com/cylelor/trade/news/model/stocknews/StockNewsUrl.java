/*
 * Holds one StockNewsProvider per category (news, announcement, research report and F10) for a
 * stock and hands out their URLs. The providers are created once, when a non-null stock is given.
 * Later stock changes are pushed into the existing providers instead of rebuilding them.
 */
package com.cylelor.trade.news.model.stocknews;

import com.cylelor.trade.news.model.NewsTypeEnum;
import com.wellebex.winner.model.Stock;

import java.util.HashMap;
import java.util.Map;

public class StockNewsUrl {
    private final Map<NewsTypeEnum, IStockNewsProvider> newsProviderMap;

    public StockNewsUrl(Stock stock) {
        newsProviderMap = new HashMap<NewsTypeEnum, IStockNewsProvider>();
        init(stock);
    }

    public void resetStock(Stock stock) {
        // An empty map means every earlier stock was null, so the providers are built now. If this
        // stock is also null, nothing is built.
        if (newsProviderMap.size() > 0) {
            for (Map.Entry<NewsTypeEnum, IStockNewsProvider> newsProviderEntry : newsProviderMap.entrySet()) {
                newsProviderEntry.getValue().resetStock(stock);
            }
        } else {
            init(stock);
        }
    }

    public String getNewsUrl() {
        return getURL(NewsTypeEnum.NEWS);
    }

    public String getAnnouncementUrl() {
        return getURL(NewsTypeEnum.ANNOUNCEMENT);
    }

    public String getResearchReportUrl() {
        return getURL(NewsTypeEnum.RESEARCH_REPORT);
    }

    public String getF10Url() {
        return getURL(NewsTypeEnum.F10);
    }

    private String getURL(NewsTypeEnum key) {
        // Returns the literal "invalid URL" rather than null when no provider exists. This happens
        // for every type until a non-null stock arrives, and always for ASSETS, which init never
        // adds.
        return newsProviderMap.containsKey(key) ? newsProviderMap.get(key).getUrl() : "invalid URL";
    }

    private void init(Stock stock) {
        if (null != stock) {
            newsProviderMap.put(NewsTypeEnum.NEWS, new StockNewsProvider(NewsTypeEnum.NEWS, stock));
            newsProviderMap.put(NewsTypeEnum.ANNOUNCEMENT, new StockNewsProvider(NewsTypeEnum.ANNOUNCEMENT, stock));
            newsProviderMap.put(NewsTypeEnum.RESEARCH_REPORT, new StockNewsProvider(NewsTypeEnum.RESEARCH_REPORT, stock));
            newsProviderMap.put(NewsTypeEnum.F10, new StockNewsProvider(NewsTypeEnum.F10, stock));
        }
    }

}
