/*
 * Builds the request for entrust query function 401 by writing string fields into the inherited
 * business dataset mBizDataset. Every setter follows the same path: register the named column,
 * append a first row if the dataset has none, then write the value. Because each setter creates
 * the row itself when needed, setters can be called in any order. When mBizDataset is null, every
 * setter does nothing.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * @功能： 委托查询包
 * @结构 ：委托查询包的请求和应答结构
 **/
public class EntrustQueryPacket extends TradePacket
{
/**
 * 构造函数
 */

	public EntrustQueryPacket()
	{
		// Function number 401 goes straight to the TradePacket constructor; this class defines no
		// constructor that takes a response buffer.
		super(401);
	}

	/**
	 * @param sessionNo 更改委托查询的委托序号。
	 */

	public void setSessionNo(String sessionNo)
	{
		// With a null dataset the call is a silent no-op rather than an exception. The row-count
		// check below means only the first setter to find the dataset empty appends a row, so
		// repeated setters do not add extra rows.
		if (mBizDataset != null) {
			// The column name SessionNo is in mixed case, unlike the snake_case names the other
			// setters use.
			mBizDataset.addColumn("SessionNo");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
            mBizDataset.updateString("SessionNo", sessionNo);
		}
	}


	/**
	 * @param branchNo 更改委托查询的营业部代码。
	 */

	public void setBranchNo(String branchNo)
	{
		if (mBizDataset != null) {
			mBizDataset.addColumn("branch_no");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
            mBizDataset.updateString("branch_no", branchNo);
		}
	}


	/**
	 * @param clientId 更改委托查询的客户代码。
	 */

	public void setClientId(String clientId)
	{
		if (mBizDataset != null) {
			mBizDataset.addColumn("client_id");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
            mBizDataset.updateString("client_id", clientId);
		}
	}


	/**
	 * @param entrustSafety 更改委托查询的委托安全性。 3
	 */

	public void setEntrustSafety(String entrustSafety)
	{
		if (mBizDataset != null) {
			mBizDataset.addColumn("entrust_safety");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
            mBizDataset.updateString("entrust_safety", entrustSafety);
		}
	}

	/**
	 * @param fundAccount 更改委托查询的资金账号
	 */

	public void setFundAccount(String fundAccount)
	{
		if (mBizDataset != null) {
			mBizDataset.addColumn("fund_account");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
            mBizDataset.updateString("fund_account", fundAccount);
		}
	}


	/**
	 * @param opEntrustWay 委托方式,必须填 0
	 */

	public void setOpEntrustWay(String opEntrustWay)
	{
		if (mBizDataset != null) {
			mBizDataset.addColumn("op_entrust_way");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
            mBizDataset.updateString("op_entrust_way", opEntrustWay);
		}
	}


	/**
	 * @param opStation 站点地址
	 */

	public void setOpStation(String opStation)
	{
		if (mBizDataset != null) {
			mBizDataset.addColumn("op_station");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
            mBizDataset.updateString("op_station", opStation);
		}
	}

	/**
	 * @param password 密码信息，在WEB、小助手、电话委托和外部委托等交易方式时，需要密码检查。=“”
	 */

	public void setPassword(String password)
	{
		if (mBizDataset != null) {
			mBizDataset.addColumn("password");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
            mBizDataset.updateString("password", password);
		}
	}

	/**
	 * @param exchangeType 市场代码
	 */

	public void setExchangeType(String exchangeType)
	{
		if (mBizDataset != null) {
			mBizDataset.addColumn("exchange_type");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
            mBizDataset.updateString("exchange_type", exchangeType);
		}
	}

}
