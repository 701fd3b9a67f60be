/*
 * Static entry points that build news URLs. One returns a per-stock StockNewsUrl that holds
 * several page URLs. The others build a fresh MyStockNewsProvider for a watch list and a category
 * and return its URL.
 */
package com.cylelor.trade.news.model;

import com.cylelor.trade.news.model.informationNews.MyStockNewsProvider;
import com.cylelor.trade.news.model.stocknews.StockNewsUrl;
import com.wellebex.winner.model.Stock;

import java.util.List;

public class NewsUrlFactory {
    private static String deviceId = null;

    public static StockNewsUrl stockNewsUrls(Stock stock) {
        return new StockNewsUrl(stock);
    }

    public static String myStockNewsUrl(List<Stock> myStocks) {
        return getMyStockNewsProvider(myStocks, NewsTypeEnum.NEWS).getUrl();
    }

    public static String myStockAnnouncementUrl(List<Stock> myStocks) {
        return getMyStockNewsProvider(myStocks, NewsTypeEnum.ANNOUNCEMENT).getUrl();
    }

    public static String myStockReportUrl(List<Stock> myStocks) {
        return getMyStockNewsProvider(myStocks, NewsTypeEnum.RESEARCH_REPORT).getUrl();
    }

    /**
     * A new provider is made on each call, so every URL reflects the list passed in and the theme
     * that ResourceManager reports at that moment.
     */
    private static INewsProvider getMyStockNewsProvider(List<Stock> myStock, NewsTypeEnum type) {
        return new MyStockNewsProvider(type, myStock);
    }
}
