/*
 * Lists the news categories, each with an integer code that toString maps to a Chinese display
 * label.
 */
package com.cylelor.trade.news.url;

public enum NewsType {
  NEWS(0), ANNOUNCEMENT(1), RESEARCH_REPORT(2), F10(3), ASSETS(4);

  private int code;

  NewsType(int code) {
    this.code = code;
  }

  @Override
  public String toString() {
    switch (code) {
      case 0:
        return "新闻";
      case 1:
        return "公告";
      case 2:
        return "研报";
      case 3:
        return "简况F10";
      case 4:
        return "资金";
      default:
        // Each declared constant has its own case, so this branch is reached by none of them.
        return "新闻";
    }
  }
}
