package com.drateto.core;

/**
 * 市場代碼說明
 */
public class MarketInfoItem {
    // 市場與商品分析碼
    public String key;
    // 市場代碼
    public String market;
    // 商品分析碼
    public String subType;
    // 放大小數點倍數
    public int driftLen;
    // 資料小數點位數
    public int suffixRetainLen;
    // 單位
    public int unit;
    // 交易時間
    public String[][] timezone;
}
