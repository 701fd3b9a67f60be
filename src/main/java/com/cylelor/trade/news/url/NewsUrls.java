/*
 * Static entry points for news URLs. detailUrls returns a NewsUrlMap whose per-category URLs can
 * be refreshed later for another stock. The list methods each build a ListUrlBuilder for a list of
 * stocks and a category, then return its URL at once.
 */
package com.cylelor.trade.news.url;

import com.cylelor.trade.news.url.list.ListUrlBuilder;
import com.cylelor.trade.news.url.detail.NewsUrlMap;
import com.wellebex.winner.account.Stock;

import java.util.List;

public class NewsUrls {
  private static String cached = null;

  public static NewsUrlMap detailUrls(Stock stock) {
    return new NewsUrlMap(stock);
  }

  /**
   * A new builder is made per call, so no list state carries over between calls.
   */
  private static UrlBuilder create(List<Stock> items, NewsType type) {
    return new ListUrlBuilder(type, items);
  }

  public static String news(List<Stock> items) {
    return create(items, NewsType.NEWS).build();
  }

  public static String announcement(List<Stock> items) {
    return create(items, NewsType.ANNOUNCEMENT).build();
  }

  public static String researchReport(List<Stock> items) {
    return create(items, NewsType.RESEARCH_REPORT).build();
  }
}
