package com.wellebex.armo.sdk.common.busi.macs;

/*****************************************************************
 *             <p/>
 *             说明:获取股票类型
 *             <p/>
 ***************************************************************/
public class MacsQueryStockType extends MacsCommBiz {
	
	/*文档：
	 业务功能： 获取股票类型
	输入参数
	 
	可填充输入参数 vc_codes 代码1|市场1|代码2|市场2|…|代码N|市场N
	输出参数
	 
	可获取数据 stock_type 股票类型
	可获取数据 stock_code 股票代码
	*/
	
	/**返回参数定义*/
	/**错误信息*/
	@Override
	public String getErrorInfo(){
		return (mBizDataset != null)?mBizDataset.getString("error_info"):"";
	}
	
	/** stock_code*/
	public String getStockCode()
	{
		return (mBizDataset != null)?mBizDataset.getString("stock_code"):"";
	}
	
	/** stock_type*/
	public String getStockType()
	{
		// Stock type is returned as a string here, while MacsCodeQuery reads its stock_type as a
		// long.
		return (mBizDataset != null)?mBizDataset.getString("stock_type"):"";
	}			
	
	/** vc_codes*/
	public void setCodes(String codes)
	{
		// All codes go in one string as code1|market1|code2|market2|…, with each code followed by
		// its market and every value separated by |.
		if(mBizDataset != null)
		{
			mBizDataset.addColumn("vc_codes");
			if(mBizDataset.getRowCount()==0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("vc_codes",codes);
		}
	}
	
	/**
	 * 构造函数，根据服务器返回数据填充包对象
	 * @param data  服务器返回数据
	 */
	public MacsQueryStockType(byte[] data) {
		super(data);
		//设置功能号
		setFunctionId(231);
	}
	
	/**
	 * 构造函数，自动填充功能号
	 */
	public MacsQueryStockType()
	{
		super(231);
	}	
}
