/*
 * Reads a function 227 reply. Each row gives an error number and text, plus a stock code and its
 * market. Every getter returns an empty string or 0 when there is no dataset.
 */
package com.wellebex.armo.sdk.common.busi.macs;

/*****************************************************************
 *             <p/>
 *             说明:下载我的自选股票
 *             <p/>
 ***************************************************************/
public class MacsDownloadMyStockPacket extends MacsCommBiz {

	/**获取错误信息*/
	@Override
	public String getErrorInfo()
	{
		 return (mBizDataset != null)?mBizDataset.getString("error_info"):"";		
	}

	/**获取错误号*/
	public long getErrorNo()
	{
		return (mBizDataset != null)?mBizDataset.getLong("error_no"):0;		
	}

	/**获取股票代码*/
	public String getCode()
	{
		return (mBizDataset != null)?mBizDataset.getString("vc_code"):"";		
	}

	/**获取市场*/
	public String getExchangeType()
	{
		return (mBizDataset != null)?mBizDataset.getString("vc_exchange_type"):"";		
	}

	
	/**
	 * 构造函数，根据服务器返回数据填充包对象
	 * @param data  服务器返回数据
	 */
	public MacsDownloadMyStockPacket(byte[] data) {
		// The reply bytes go to the parent constructor first, and only after that is function
		// number 227 set on this packet.
		super(data);
		//设置功能号
		setFunctionId(227);
	}
	/**
	 * 构造函数，自动填充功能号
	 */
	public MacsDownloadMyStockPacket()
	{
		super(227);
	}
}
