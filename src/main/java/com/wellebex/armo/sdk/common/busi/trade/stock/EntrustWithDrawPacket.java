package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * @deprecated
 * @功能： 废弃的功能号。
 * @结构 ：crp非交易协议
 **/
@Deprecated
public class EntrustWithDrawPacket extends TradePacket
{
	/**
	 * 构造函数
	 */

	public EntrustWithDrawPacket()
	{
		// Uses the two-argument constructor form. 304 matches the id that the buffer constructor
		// sets.
		super(103, 304);
	}
	/**
	 * 通过应答包构造请求包
	 * @param buff 应答包的数据buff
	 */

	public EntrustWithDrawPacket(byte[] buff)
	{
		super(buff);
		setFunctionId(304);
	}
	/**
	 * 更改撤单的资金账号。
	 * @param fundAccount 资金账号
	 */

	public void setFundAccount(String fundAccount)
	{
		if (mBizDataset != null) {
			mBizDataset.insertString("fund_account", fundAccount);
		}
	}
}
