package com.wellebex.armo.quote;

/** 
 * StockInfo.java
 */
public class StockInfo extends CodeInfo
{

    private String stockName;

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

    public void setStockType(short stockType)
    {
        super.setCodeType(stockType);
    }
}
