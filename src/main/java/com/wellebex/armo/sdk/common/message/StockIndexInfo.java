/*
 * Wraps function 20296 for stock index information. One setter writes the position string, and the
 * other methods read the index code, market, names, open and close, high and low, changes,
 * turnover, market value, base values, end date and total count. Every getter returns its column
 * as a string, or an empty string when the dataset is null.
 */
package com.wellebex.armo.sdk.common.message;

/**
 * 20296 股指信息查询
 */
public class StockIndexInfo extends MessageBase {
	public StockIndexInfo()
	{
		super(20296);
	}
    
	public StockIndexInfo(byte[] buffer)
	{
		super(buffer);
		// After parsing bytes the function id is forced to 20296, so a buffer-built object matches
		// one built by the no-argument constructor.
		setFunctionId(20296);
	}
    
	//流通市值
	public String getEnMarketValue()
	{
		if(dataset!=null)
		{
			return dataset.getString("en_market_value");
		}
		return "";
	}
	
	//基点
	public String getEnIndexbase()
	{
		if(dataset!=null)
		{
			return dataset.getString("en_indexbase");
		}
		return "";
	}
	
	//开盘点数
	public String getEnOpen()
	{
		if(dataset!=null)
		{
			return dataset.getString("en_open");
		}
		return "";
	}
	
	//当前消息位置串
	@Override
	public void setVcPositionStr(String vc_position_str)
	{
		// Replaces the base insert-based setter with add-column, append-if-empty and update, so a
		// row is created only when the dataset has none.
		if(dataset==null)
		{
			return;
		}
		dataset.addColumn("vc_position_str");
		if (dataset.getRowCount()==0){
			dataset.appendRow();
		}
		dataset.updateString("vc_position_str",vc_position_str);
	}
	
	//指数代码
	public String getVcCode()
	{
		if(dataset!=null)
		{
			return dataset.getString("vc_code");
		}
		return "";
	}
    
	//市场代码
	public String getVcRegion()
	{
		if(dataset!=null)
		{
			return dataset.getString("vc_region");
		}
		return "";
	}
	
	//简称
	public String getVcSimpleName()
	{
		if(dataset!=null)
		{
			return dataset.getString("vc_simple_name");
		}
		return "";
	}
	
	//拼音
	public String getVcSimplePinyin()
	{
		if(dataset!=null)
		{
			return dataset.getString("vc_simple_pinyin");
		}
		return "";
	}
	
	//涨跌幅
	public String getEnPriceUp()
	{
		if(dataset!=null)
		{
			return dataset.getString("en_price_up");
		}
		return "";
	}
	
	//总条数
	public String getLTotalCount()
	{
		if(dataset!=null)
		{
			// Numeric fields such as the total count come back unparsed as strings, so the caller
			// must convert them.
			return dataset.getString("l_total_count");
		}
		return "";
	}
	
	//截止日期
	public String getLEndDate()
	{
		if(dataset!=null)
		{
			return dataset.getString("l_end_date");
		}
		return "";
	}
	
	//加权平均
	public String getEnWeightedAverage()
	{
		if(dataset!=null)
		{
			return dataset.getString("en_weighted_average");
		}
		return "";
	}
	
	//收盘点数
	public String getEnClose()
	{
		if(dataset!=null)
		{
			return dataset.getString("en_close");
		}
		return "";
	}
	
	//涨跌点数
	public String getEnPriceGrowth()
	{
		if(dataset!=null)
		{
			return dataset.getString("en_price_growth");
		}
		return "";
	}
	
	//基日日期
	public String getLIndexbaseDate()
	{
		if(dataset!=null)
		{
			return dataset.getString("l_indexbase_date");
		}
		return "";
	}
	
	//成交额
	public String getEnBalance()
	{
		if(dataset!=null)
		{
			return dataset.getString("en_balance");
		}
		return "";
	}
	
	//盘中最低
	public String getEnMin()
	{
		if(dataset!=null)
		{
			return dataset.getString("en_min");
		}
		return "";
	}
	
	//盘中最高
	public String getEnMax()
	{
		if(dataset!=null)
		{
			return dataset.getString("en_max");
		}
		return "";
	}
}
