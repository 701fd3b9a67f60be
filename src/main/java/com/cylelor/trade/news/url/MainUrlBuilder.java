/*
 * Supplies the fixed main page path that BaseUrlBuilder places between its base URL and query
 * string.
 */
package com.cylelor.trade.news.url;

import com.cylelor.trade.news.url.detail.BaseUrlBuilder;

public class MainUrlBuilder extends BaseUrlBuilder {
  protected String path() { return "api/newinfo/www/index.html#/main"; }
}
