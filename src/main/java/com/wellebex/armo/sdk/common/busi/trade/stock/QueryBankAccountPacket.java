/*
 * Deprecated bank account query for function 452, built with the two-argument TradePacket
 * constructor. Setters write request fields through insertString, and getters read bank details
 * from the response dataset. Most getters return null when mBizDataset is absent, while
 * getShowpassword returns an empty string.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * @deprecated
 * @功能： 废弃的功能号。
 * @结构 ：crp非交易协议
 **/
@Deprecated
public class QueryBankAccountPacket extends TradePacket
{
	/**
	 * 构造函数
	 */

	public QueryBankAccountPacket()
	{
		super(103, 452);
	}
	/**
	 * 通过应答包构造请求包
	 * @param buff 应答包的数据buff
	 */

	public QueryBankAccountPacket(byte[] buff)
	{
		// super must come first, so function number 452 is applied after the response buffer has
		// been passed to the superclass.
		super(buff);
		setFunctionId(452);
	}
	/**
	 * 获取应答的资金账号。
	 *
	 * @return  资金账号。
	 */

	public String getFundAccount()
	{
		return (mBizDataset == null) ? null : this.mBizDataset.getString("fund_account");
	}
	/**
	 * 获取应答的资金类型。
	 *
	 * @return 资金类型。
	 */

	public String getMoneyType()
	{
		return (mBizDataset == null) ? null : this.mBizDataset.getString("money_type");
	}
	/**
	 * 获取应答的银行号 。
	 */

	public String getBankNum()
	{
		return (mBizDataset == null) ? null : this.mBizDataset.getString("bank_no");
	}
	/**
	 * 获取应答的银行名称。
	 */

	public String getBankName()
	{
		return (mBizDataset == null) ? null : this.mBizDataset.getString("bank_name");
	}
	/**
	 * 获取应答的银行密码要求。
	 * 银行是否需要密码。
	 */

	public String getBankPwdRequire()
	{
		return (mBizDataset == null) ? null : this.mBizDataset.getString("bank_password_require");
	}
	/**
	 * 获取应答的银行资金账号。
	 */

	public String getBankAccount()
	{
		return (mBizDataset == null) ? null : this.mBizDataset.getString("bank_account");
	}
	/**
	 * @return 展现密码
	 */

	public String getShowpassword()
	{
		// Unlike the other getters in this class, this one falls back to an empty string, not
		// null, when there is no dataset.
		return (mBizDataset == null) ? "" : mBizDataset.getString("showpassword");
	}
	/**
	 * 设置查询银行的资金账号。
	 * @param fundAccount 资金账号
	 */

	public void setFundAccount(String fundAccount)
	{
		if (mBizDataset != null) {
			// Uses insertString instead of the addColumn, appendRow and updateString sequence, so
			// this method creates no row itself.
			mBizDataset.insertString("fund_account", fundAccount);
		}
	}
	/**
	 * 更改要查询的资金类型。
	 * 0-人民币  1-美元  2-港币
	 */

	public void setMoneyType(String moneyType)
	{
		if (mBizDataset != null) {
			mBizDataset.insertString("money_type", moneyType);
		}
	}
	/**
	 * 更改要查询的银行号。
	 */

	public void setBankNum(String bankNum)
	{
		if (mBizDataset != null) {
			mBizDataset.insertString("bank_no", bankNum);
		}
	}
}
