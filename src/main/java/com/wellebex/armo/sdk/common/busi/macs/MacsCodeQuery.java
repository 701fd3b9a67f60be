package com.wellebex.armo.sdk.common.busi.macs;

/*****************************************************************
 *             <p/>
 *             说明：
 *             业务功能：代码查询
 *             <p/>
 ***************************************************************/
public class MacsCodeQuery extends MacsCommBiz {
	//输入参数
	//可填充输入参数 code 查询代码值？
	/**
	 *  设置查询代码值 
	 * @param code
	 */
	public void setCode(String code)
	{
		// Ignored when there is no dataset. Otherwise it writes into the single request row, which
		// is appended only if the dataset is still empty.
		if(mBizDataset != null)
		{
			mBizDataset.addColumn("code");
			if(mBizDataset.getRowCount()==0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("code",code);
		}
	}
	
	//可填充输入参数 count 数量
	/**
	 *  设置数量 
	 * @param count
	 */
	public void setCount(int count)
	{
		if(mBizDataset != null)
		{
			mBizDataset.addColumn("count");
			if(mBizDataset.getRowCount()==0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateInt("count",count);
		}
	}
	//可填充输入参数 type 类型
	/**
	 *  设置类型 
	 * @param type
	 */
	public void setType(long type)
	{
		if(mBizDataset != null)
		{
			mBizDataset.addColumn("type");
			if(mBizDataset.getRowCount()==0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateLong("type",type);
		}
	}	
	
	//输出参数
	//可获取数据 stock_code 股票代码
	/**
	 *  获取股票代码 
	 * @return 股票代码
	 */
	public String getStockCode()
	{
		return (mBizDataset != null)?mBizDataset.getString("stock_code"):"";
	} 
	
	//可获取数据 stock_name 股票名称
	/**
	 *  获取股票名称 
	 * @return 股票名称
	 */
	public String getStockName()
	{
		return (mBizDataset != null)?mBizDataset.getString("stock_name"):"";
	} 
	
	//可获取数据 stock_py 股票首字母？
	/**
	 *  获取股票首字母 
	 * @return 股票首字母
	 */
	public String getStockPy()
	{
		return (mBizDataset != null)?mBizDataset.getString("stock_py"):"";
	} 	
	
	//可获取数据 stock_type 股票类型
	/**
	 *  获取股票类型 
	 * @return  股票类型
	 */
	public long getStockType()
	{
		// Returns 0 when there is no dataset, so a 0 here cannot be told apart from a missing
		// value.
		return (mBizDataset != null)?mBizDataset.getLong("stock_type"):0;
	} 		
	
	/**
	 * 构造函数，根据服务器返回数据填充包对象
	 * @param data  服务器返回数据
	 */
	public MacsCodeQuery(byte[] data) {
		// Function number 200 is set after parsing, so a parsed reply carries the same number as a
		// request built with the no-arg constructor.
		super(data);
		//设置功能号
		setFunctionId(200);
	}
	/**
	 * 构造函数，自动填充功能号
	 */
	public MacsCodeQuery()
	{
		super(200);
	}
}
