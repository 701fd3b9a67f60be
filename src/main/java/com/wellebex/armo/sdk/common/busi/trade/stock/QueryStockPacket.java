package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * @deprecated
 * @功能： 废弃的功能号。
 * @结构 ：crp非交易协议
 **/
@Deprecated
public class QueryStockPacket extends TradePacket
{
	/**
	 * 构造函数
	 */

	public QueryStockPacket()
	{
		// Uses the two-argument constructor form. 403 matches the id that the buffer constructor
		// sets.
		super(103, 403);
	}
	/**
	 * 通过应答包构造请求包
	 * @param buff 应答包的数据buff
	 */

	public QueryStockPacket(byte[] buff)
	{
		super(buff);
		setFunctionId(403);
	}
	/**
	 * 获取应答的股票代码。
	 * @return 股票代码
	 */

	public String getStockCode()
	{
		// Every getter here returns null when the dataset is null, so callers must check for null
		// before use.
		return (mBizDataset == null) ? null : this.mBizDataset.getString("stock_code");
	}
	/**
	 * 获取应答的股东卡号。
	 * @return 股东账号
	 */

	public String getStockAccount()
	{
		return (mBizDataset == null) ? null : this.mBizDataset.getString("stock_account");
	}
	/**
	 * 获取应答的资金账号。
	 * @return 资金账号。
	 */

	public String getFundAccount()
	{
		return (mBizDataset == null) ? null : this.mBizDataset.getString("fund_account");
	}
	/**
	 * 获取应答的可用数量。
	 * @return 可用数量。
	 */

	public String getEnableAmount()
	{
		return (mBizDataset == null) ? null : this.mBizDataset.getString("enable_amount");
	}
	/**
	 * 更改要查询的股票代码。
	 * @param stockCode 股票代码
	 */

	public void setStockCode(String stockCode)
	{
		if (mBizDataset != null) {
			// stock_code is the only field this class can set; the getters only read reply fields.
			mBizDataset.insertString("stock_code", stockCode);
		}
	}
}
