/*
 * Assembles news web page URLs as base URL, then the subclass path, then a query string. The
 * constructor seeds the product, client id, version and "n" parameters. Subclasses add or
 * overwrite parameters through the protected setters, which all go through putParam. build reads
 * the current state on each call, so a setter called after build changes the next URL.
 */
package com.cylelor.trade.news.url;

import com.cylelor.network.configs.ConnectionConfigManager;
import com.cylelor.network.configs.ConnectionType;
import com.wellebex.winner.application.base.WinnerApplication;

import java.util.HashMap;
import java.util.Map;

public abstract class NewsUrlBuilder implements UrlBuilder {
  private Map<String, String> params;
  private String baseUrl;

  public NewsUrlBuilder() {
    this("https://minfo.gildata.com/mobileF10View/");
  }

  /**
   * A null or empty base falls back to the same default host used by the no-argument constructor.
   */
  public NewsUrlBuilder(String base) {
    if (base == null || "".equals(base)) {
      base = "https://minfo.gildata.com/mobileF10View/";
    }
    // The client id from the connection config may be null; the "u" parameter then gets a fixed
    // fallback value.
    String u = ConnectionConfigManager.getInstance(ConnectionType.MACS).getClientUnique();
    baseUrl = base;
    params = new HashMap<>();
    params.put("p", WinnerApplication.getInstance().getNetworkConfig().getBaseConfig().
        get("juyuanNewsProduct").getAsString());
    params.put("u", u == null ? "abc123" : u);
    params.put("v", "1.0");
    params.put("n", "getDate()");
  }

  /**
   * Null or empty keys and values are dropped without effect, so setSearch("") keeps any earlier
   * "s" value rather than clearing it.
   */
  private void putParam(String key, String value) {
    if (key == null || value == null || "".equals(key) || "".equals(value)) return;

    params.put(key, value);
  }

  /**
   * Parameters follow HashMap iteration order, which is unspecified. With p=X and v=1.0 the result
   * could be "?p=X&v=1.0" or "?v=1.0&p=X". Values are appended as stored.
   */
  private String query() {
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

  public String build() {
    return baseUrl + path() + query();
  }

  protected abstract String path();

  protected void setSearch(String search) { putParam("s", search); }

  protected void setTarget(String target) { putParam("tg", target); }

  protected void setBlackTheme() { putParam("t", "black"); }

  protected void setHideHeader(boolean hide) { putParam("h", hide ? "1" : "0"); }

  protected void setPageBackground(String rgb) { putParam("pagebg", rgb); }

  protected void setPageId(String id) { putParam("pid", id); }
}
