/*
 * Adds a display name and three pinyin abbreviations to CodeInfo. The stock code and type
 * accessors delegate to CodeInfo, so the code filter's normalization applies to them too. Wire
 * form, length and equality are all inherited unchanged.
 */
package com.wellebex.armo.quote;

/** 
 * StockInfo.java
 */
public class StockInfo extends CodeInfo
{

    /**
     * Name and pinyin take no part in the inherited equals or hashCode, so StockInfo objects with
     * the same code and type are equal whatever their names.
     */
    private String stockName;

    /**
     * The three pinyin abbreviations of the name (the pyjc1..3 columns of the init data).
     */
    private String stockPinyin1;

    private String stockPinyin2;

    private String stockPinyin3;

    public String getStockName()
    {
        return stockName;
    }

    public void setStockName(String stockName)
    {
        this.stockName = stockName;
    }

    public StockInfo()
    {
    }

    /**
     * Forwards to CodeInfo, so the code is normalized on construction when the filter is on.
     */
    public StockInfo(String code, short type)
    {
        super(code, type);
    }

    public String getStockCode()
    {
        return this.getCode();
    }

    public void setStockCode(String stockCode)
    {
        super.setCode(stockCode);
    }

    /**
     * Goes through setCodeType, so the current code is re-normalized under the new type.
     */
    public void setStockType(short stockType)
    {
        super.setCodeType(stockType);
    }

    public String getStockPinyin1()
    {
        return stockPinyin1;
    }

    public void setStockPinyin1(String stockPinyin1)
    {
        this.stockPinyin1 = stockPinyin1;
    }

    public String getStockPinyin2()
    {
        return stockPinyin2;
    }

    public void setStockPinyin2(String stockPinyin2)
    {
        this.stockPinyin2 = stockPinyin2;
    }

    public String getStockPinyin3()
    {
        return stockPinyin3;
    }

    public void setStockPinyin3(String stockPinyin3)
    {
        this.stockPinyin3 = stockPinyin3;
    }
}
