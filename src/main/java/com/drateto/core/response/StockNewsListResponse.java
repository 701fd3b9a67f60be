/*
 * A page of StockNewsItem entries, with count and overPage kept as strings.
 */
package com.drateto.core.response;

import com.drateto.core.StockNewsItem;

import java.util.ArrayList;

public class StockNewsListResponse extends Response {
    public String count;
    public ArrayList<StockNewsItem> list;
    public String overPage;
}
