/*
 * Wraps function 20298 for currency information. Setters store base and local currency codes and
 * names. Getters read those, plus the latest price and total count. No method here checks the
 * dataset for null or appends a row first.
 */
package com.wellebex.armo.sdk.common.message;

/**
 * 20298 货币信息查询
 */
public class CurrencyInfo extends MessageBase {
	public CurrencyInfo()
	{
		super(20298);
	}
    
	public CurrencyInfo(byte[] buffer)
	{
		super(buffer);
		setFunctionId(20298);
	}
    
	//基础货币
    public void setBaseCurrency(String vc_baseCurrency)
    {
        // Writes through insertString on dataset directly, so the dataset must exist; a null
        // dataset raises a NullPointerException.
        dataset.insertString("vc_basecurrency",vc_baseCurrency);
    }
    
    //基础货币名称
	public void setBaseCurrencyName(String vc_baseCurrencyName)
	{
		dataset.insertString("vc_basecurrency_name",vc_baseCurrencyName);
	}
	
	//本地货币
	public void setLocalCurrency(String vc_localCurrency)
	{
		dataset.insertString("vc_localcurrency",vc_localCurrency);
	}
	
	//本地货币名称
	public void setLocalCurrencyName(String vc_localCurrencyName)
	{
		dataset.insertString("vc_localcurrency_name",vc_localCurrencyName);
	}
	
	//基础货币
	public String getBaseCurrency()
	{
		// Getters also dereference dataset directly, so they throw rather than return an empty
		// string when it is null.
		return dataset.getString("vc_basecurrency");
	}
	
	//基础货币名称
	public String getBaseCurrencyName()
	{
		return dataset.getString("vc_basecurrency_name");
	}
	
	//本地货币
	public String getLocalCurrency()
	{
		return dataset.getString("vc_localcurrency");
	}
	
	//本地货币名称
	public String getLocalCurrencyName()
	{
		return dataset.getString("vc_localcurrency_name");
	}
	
	//最新价
	public String getEnNewPrice()
	{
		return dataset.getString("en_new_price");
	}
	
	//记录条数
	public String getLTotalCount()
	{
		return dataset.getString("l_total_count");
	}
}
