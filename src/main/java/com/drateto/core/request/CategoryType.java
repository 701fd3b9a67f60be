package com.drateto.core.request;

/**
 * 類股報價必須要的帶的參數。用來決定類股報價是哪一種類型
 * 1. 行業類型
 * 2. 地區類型
 * 3. 概念類型
 */
public class CategoryType {
    /**
     * 行業
     */
    public static final String CATE_TRADE = "Trade";

    /**
     * 地區
     */
    public static final String CATE_AREA = "Area";

    /**
     * 概念
     */
    public static final String CATE_NOTION = "Notion";
}
