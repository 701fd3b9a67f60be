/*
 * Declares the one operation shared by every news provider: producing a complete URL string.
 */
package com.cylelor.trade.news.model;

public interface INewsProvider {
    String getUrl();
}
