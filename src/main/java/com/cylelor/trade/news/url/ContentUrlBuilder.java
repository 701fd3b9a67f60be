/*
 * Builds a content page URL by appending the given content id to the main page path.
 */
package com.cylelor.trade.news.url;

public class ContentUrlBuilder extends MainUrlBuilder {
  private String contentId;

  public ContentUrlBuilder(String contentId) {
    this.contentId = contentId;
  }

  protected String path() {
    return "api/newinfo/www/index.html#/content/" + contentId;
  }
}
