/*
 * Builds the URL of the multi-stock news list page. The page id depends on the category. Stock
 * codes are joined into the search parameter, and the two-argument constructor also applies the
 * theme colours.
 */
package com.cylelor.trade.news.url.list;

import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.news.url.NewsType;
import com.cylelor.trade.news.url.NewsUrlBuilder;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.util.StringUtils2;

import java.util.List;

public class ListUrlBuilder extends NewsUrlBuilder {
  /**
   * This constructor sets no theme or page background; only the two-argument one does.
   */
  public ListUrlBuilder(NewsType type) {
    setHideHeader(false);
    setTarget("_blank");

    applyPageId(type);
  }

  public ListUrlBuilder(NewsType type, List<Stock> items) {
    this(type);
    setItems(items);

    if (ResourceManager.isBlack()) {
      setBlackTheme();
      setPageBackground("161D21");
    } else {
      setPageBackground("ffffff");
    }
  }

  /**
   * F10 and ASSETS have no case, so no "pid" is set for them.
   */
  private void applyPageId(NewsType type) {
    switch (type) {
      case NEWS:
        setPageId("xwzx,ggxw");
        break;
      case ANNOUNCEMENT:
        setPageId("gsgg,jjgg");
        break;
      case RESEARCH_REPORT:
        setPageId("report,gsybHK");
        break;
    }
  }

  /**
   * Codes are joined with commas, and fund codes get a "jj" suffix. For a stock 600000 and a fund
   * 110011 this gives "600000,110011jj". A null or empty list leaves "s" unset.
   */
  public void setItems(List<Stock> items) {
    StringBuilder sb = new StringBuilder();
    if (items != null && items.size() > 0) {
      boolean first = true;
      for (Stock s: items) {
        if (first) {
          first = false;
        } else {
          sb.append(",");
        }
        sb.append(s.getCode());
        if (StringUtils2.isFundCode(s.getSecurity())) {
          sb.append("jj");
        }
      }
    }

    if (sb.length() > 0) {
      setSearch(sb.toString());
    }
  }

  @Override
  protected String path() { return "selfgeneral_list.html"; }
}
