package com.drateto.core.request;

/**
 * 走勢圖的類型
 * 1. 一日走勢圖
 * 2. 五日走勢圖
 */
public class ChartType {
    /**
     * 一日走勢圖
     */
    public static final String ONE_DAY = "ChartTypeOneDay";
    /**
     * 五日走勢圖
     */
    public static final String FIVE_DAY = "ChartTypeFiveDay";
}
