/*
 * A page of StockReportItem entries, with count and overPage kept as strings.
 */
package com.drateto.core.response;

import com.drateto.core.StockReportItem;

import java.util.ArrayList;

public class StockReportListResponse extends Response {
    public String count;
    public ArrayList<StockReportItem> list;
    public String overPage;
}
