/*
 * A page of StockBulletinItem entries, with count and overPage kept as strings.
 */
package com.drateto.core.response;

import com.drateto.core.StockBulletinItem;

import java.util.ArrayList;

public class StockBulletinListResponse extends Response {
    public String count;
    public ArrayList<StockBulletinItem> list;
    public String overPage;
}
