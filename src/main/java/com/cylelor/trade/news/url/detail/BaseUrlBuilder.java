/*
 * Builds URLs for the main app web pages as base URL, subclass path and query. The only query
 * parameter is appId, taken from the network base config.
 */
package com.cylelor.trade.news.url.detail;

import com.cylelor.app.settings.AppSettings;
import com.cylelor.trade.news.url.UrlBuilder;
import com.wellebex.winner.application.base.WinnerApplication;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseUrlBuilder implements UrlBuilder {
  /**
   * Resolved once, when the class is initialised, so later changes to AppSettings do not reach
   * this default.
   */
  private static final String defaultBase = AppSettings.getInstance().getBaseUrl();
  private Map<String, String> params;
  private String baseUrl;

  public BaseUrlBuilder() {
    this(defaultBase);
  }

  /**
   * A null or empty argument falls back to the default base.
   */
  public BaseUrlBuilder(String baseUrl) {
    if (baseUrl == null || "".equals(baseUrl)) {
      baseUrl = defaultBase;
    }
    this.baseUrl = baseUrl;
    params = new HashMap<>();
    params.put("appId", WinnerApplication.getInstance().getNetworkConfig().getBaseConfig().get("appId").getAsString());
  }

  public String build() {
    return baseUrl + path() + query();
  }

  protected abstract String path();

  /**
   * Iterates in HashMap order. With only appId present, the result is "?appId=" followed by its
   * value.
   */
  protected String query() {
    StringBuilder sb = new StringBuilder();
    boolean first = true;
    for (String k: params.keySet()) {
      if (first) {
        first = false;
        sb.append("?");
      } else {
        sb.append("&");
      }

      sb.append(k);
      sb.append("=");
      sb.append(params.get(k));
    }

    return sb.toString();
  }
}
