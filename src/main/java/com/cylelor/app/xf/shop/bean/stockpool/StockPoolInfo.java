/*
 * Lombok bean carrying a date, a hasSigned flag, sell and buy signal lists, and s- and b-prefixed
 * page index and total-page counters.
 */
package com.cylelor.app.xf.shop.bean.stockpool;

import java.util.List;

import lombok.Data;

@Data
public class StockPoolInfo {

    private boolean hasSigned;
    private String date;
    private List<StockPoolItemInfo> sellSignals;
    private List<StockPoolItemInfo> buySignals;
    private int sPageIndex;
    private int bTotalPage;
    private int sTotalPage;
    private int bPageIndex;
}
