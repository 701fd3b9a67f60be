package com.cylelor.mystock.news;

import com.cylelor.trade.news.url.detail.BaseUrlBuilder;
import com.wellebex.winner.account.Stock;

/**
 * Address of a stock's F10 page on the app's own news site (the page the stock detail's F10 tab
 * shows for A-shares and Hong Kong stocks): the site's index with the F10 route for the stock's
 * code and code type, and the app id that every page of the site gets.
 */
public class NewsUrlBuilder extends BaseUrlBuilder {

    private String stockPath = "";

    @Override
    protected String path() {
        return "api/newinfo/www/index.html#/f10/" + stockPath;
    }

    public String build(Stock stock) {
        stockPath = stock.getCode() + "/" + stock.getCodeType();
        return build();
    }
}
