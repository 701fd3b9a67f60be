/*
 * Wraps one URL string, set once in the constructor and read-only afterwards.
 */
package com.jalvirex.mobile.account.open.event;

public class UrlPayload {

    private String url;

    public UrlPayload(String url) {
      this.url = url;
    }

    public String getUrl() {
      return url;
    }
}
