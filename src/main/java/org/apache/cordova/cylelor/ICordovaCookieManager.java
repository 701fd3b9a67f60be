/*
 * Abstracts cookie handling: enable cookies, set and read them per URL, clear all, and flush.
 */
package org.apache.cordova.cylelor;

public interface ICordovaCookieManager {
    void setCookiesEnabled(boolean accept);
    void setCookie(String url, String value);
    String getCookie(String url);
    void clearCookies();
    void flush();
}
