/*
 * Builds the per-stock detail page URL for one news category. The constructor picks the page,
 * prefixes it for Hong Kong or fund securities, and sets the search, target, header and theme
 * parameters. update re-applies the stock-dependent parts in place, so one builder can follow a
 * changing stock.
 */
package com.cylelor.trade.news.url.detail;

import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.news.url.NewsType;
import com.cylelor.trade.news.url.NewsUrlBuilder;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.util.StringUtils2;

public class DetailUrlBuilder extends NewsUrlBuilder implements RefreshableUrlBuilder {
  private String pageName;
  private String path;

  /**
   * pageName must be set before applyPrefix, because applyPrefix starts from it.
   */
  protected DetailUrlBuilder(NewsType type, Stock stock) {
    pageName = pageFor(type);
    applyPrefix(stock);
    if (stock != null) {
      setSearch(stock.getCode());
    }
    setHideHeader(false);
    // Hong Kong securities get "_blankself"; all other cases, including a null stock, get
    // "_blank".
    setTarget(isHkStock(stock) ? "_blankself" : "_blank");

    if (ResourceManager.isBlack()) {
      setBlackTheme();
      setPageBackground("20282d");
    } else {
      setPageBackground("f8f8f8");
    }
  }

  /**
   * Any type without a case, such as ASSETS, falls through to the news page.
   */
  private String pageFor(NewsType type) {
    switch (type) {
      case NEWS:
        return "news.html";
      case ANNOUNCEMENT:
        return "gonggao.html";
      case RESEARCH_REPORT:
        return "yanbao.html";
      case F10:
        return "f10.html";
    }
    return "news.html";
  }

  private static boolean isHkStock(Stock stock) {
    return stock != null && StringUtils2.isHkCode(stock.getSecurity());
  }

  /**
   * The path is rebuilt from pageName on each call, so repeated updates never stack prefixes. The
   * Hong Kong check runs first. For example, NEWS for a fund security gives "jjnews.html".
   */
  private void applyPrefix(Stock stock) {
    path = pageName;
    if (stock != null) {
      if (isHkStock(stock)) {
        path = "hk" + path;
      } else if (StringUtils2.isFundCode(stock.getSecurity())) {
        path = "jj" + path;
      }
    }
  }

  /**
   * For a null stock the path loses its prefix and the target becomes "_blank". putParam ignores
   * the empty search, so the previous stock code stays in the URL.
   */
  public void update(Stock stock) {
    applyPrefix(stock);

    setTarget(isHkStock(stock) ? "_blankself" : "_blank");
    setSearch(stock == null ? "" : stock.getCode());
  }

  @Override
  protected String path() {
    return path;
  }
}
