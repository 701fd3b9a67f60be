package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * @deprecated
 * @功能： 废弃的功能号。
 * @结构 ：crp非交易协议
 **/
@Deprecated
public class QueryHolderPacket extends TradePacket
{
	/**
	 * 构造函数
	 */

	public QueryHolderPacket()
	{
		// Uses the two-argument constructor form. 407 matches the id that the buffer constructor
		// sets.
		super(103, 407);
	}
	/**
	 * 通过应答包构造请求包
	 * @param buff 应答包的数据buff
	 */

	public QueryHolderPacket(byte[] buff)
	{
		super(buff);
		setFunctionId(407);
	}
	/**
	 * 获取应答的股东号。
	 * @return 股东号。
	 */

	public String getStockAccount()
	{
		// Every getter in this class returns null, not "", when the dataset is null.
		return (mBizDataset == null) ? null : this.mBizDataset.getString("stock_account");
	}
	/**
	 * 获取应答的交易席位号。
	 * @return 交易席位号。
	 */

	public String getSeatNum()
	{
		return (mBizDataset == null) ? null : this.mBizDataset.getString("seat_no");
	}
	/**
	 * 获取应答的交易资金账号。
	 * @return 资金账号。
	 */

	public String getFundAccount()
	{
		return (mBizDataset == null) ? null : this.mBizDataset.getString("fund_account");
	}
	/**
	 * 更改查询股东卡号的证券代码。
	 * @param stockCode 证券代码
	 */

	public void setStockCode(String stockCode)
	{
		if (mBizDataset != null) {
			mBizDataset.insertString("stock_code", stockCode);
		}
	}
	/**
	 * 更改查询股东卡号的市场类别。
	 * @param exgType 市场类别
	 */

	public void setExgType(String exgType)
	{
		if (mBizDataset != null) {
			// Stored under exchange_type, even though the setter is named setExgType.
			mBizDataset.insertString("exchange_type", exgType);
		}
	}
}
