/*
 * Common contract: build returns the full URL from the builder's current state.
 */
package com.cylelor.trade.news.url;

public interface UrlBuilder {
  String build();
}
