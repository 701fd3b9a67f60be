/*
 * Holds one detail URL builder per news category for a single stock. The public getters build each
 * category's URL on demand. update either refreshes every existing builder for a new stock or, if
 * none exist yet, creates them.
 */
package com.cylelor.trade.news.url.detail;

import com.cylelor.trade.news.url.NewsType;
import com.wellebex.winner.account.Stock;

import java.util.HashMap;
import java.util.Map;

public class NewsUrlMap {
  private final Map<NewsType, RefreshableUrlBuilder> builders;

  public NewsUrlMap(Stock stock) {
    builders = new HashMap<>();
    populate(stock);
  }

  /**
   * A missing category yields the literal "invalid URL", for example when the map was created with
   * a null stock.
   */
  private String urlFor(NewsType type) {
    if (!builders.containsKey(type)) return "invalid URL";

    return builders.get(type).build();
  }

  /**
   * Nothing is added for a null stock. ASSETS never gets a builder, so only four categories are
   * filled.
   */
  private void populate(Stock stock) {
    if (stock != null) {
      builders.put(NewsType.NEWS, new DetailUrlBuilder(NewsType.NEWS, stock));
      builders.put(NewsType.ANNOUNCEMENT, new DetailUrlBuilder(NewsType.ANNOUNCEMENT, stock));
      builders.put(NewsType.RESEARCH_REPORT, new DetailUrlBuilder(NewsType.RESEARCH_REPORT, stock));
      builders.put(NewsType.F10, new DetailUrlBuilder(NewsType.F10, stock));
    }
  }

  public String news() {
    return urlFor(NewsType.NEWS);
  }

  /**
   * A map created with a null stock stays empty until the first update with a non-null stock fills
   * it.
   */
  public void update(Stock stock) {
    if (builders.size() > 0) {
      for (Map.Entry<NewsType, RefreshableUrlBuilder> entry : builders.entrySet()) {
        entry.getValue().update(stock);
      }
    } else {
      populate(stock);
    }
  }

  public String announcement() {
    return urlFor(NewsType.ANNOUNCEMENT);
  }

  public String researchReport() {
    return urlFor(NewsType.RESEARCH_REPORT);
  }

  public String f10() {
    return urlFor(NewsType.F10);
  }
}
