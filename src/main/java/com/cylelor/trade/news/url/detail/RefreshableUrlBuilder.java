/*
 * A UrlBuilder whose stock-dependent parts can be changed after construction.
 */
package com.cylelor.trade.news.url.detail;

import com.cylelor.trade.news.url.UrlBuilder;
import com.wellebex.winner.account.Stock;

public interface RefreshableUrlBuilder extends UrlBuilder {
  void update(Stock stock);
}
