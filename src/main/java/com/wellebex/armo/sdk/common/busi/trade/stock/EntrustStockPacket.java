/*
 * Builds and reads ordinary entrust requests under function number 300. A request is put together
 * by calling setters, each of which adds a column to mBizDataset, appends the first row if none
 * exists, and writes the string value. A response is wrapped by the byte-array constructor and
 * read back through the getters. Setters do nothing on a null dataset, and getters then return an
 * empty string instead of null.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * @功能： 普通委托
 * @结构 ：普通委托的请求和应答结构
 **/
public class EntrustStockPacket extends TradePacket
{
	/**
	 * 通过应答包构造请求包
	 * @param buff 应答包的数据buff
	 */

	public EntrustStockPacket(byte[] buff)
	{
		// Java requires the super call to come first, so function number 300 is set only after the
		// superclass has been built from the response buffer.
		super(buff);
		setFunctionId(300);
	}

	/**
	 * 构造默认的请求包
	 */

	public EntrustStockPacket()
	{
		// For a default request, function number 300 is passed directly to the TradePacket
		// constructor.
		super(300);

	}

	/**
	 * @param sessionNo 委托序号，在返回的时候返回
	 */

	public void setSessionNo(String sessionNo)
	{
		// Every setter here uses the same guard: a null dataset makes the call a no-op. The
		// row-count check lets only the first setter to run create a row, so setters can be called
		// in any order.
		if (mBizDataset != null) {
			// The column name SessionNo keeps its mixed case, unlike the snake_case columns
			// written by the other setters.
			mBizDataset.addColumn("SessionNo");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
            mBizDataset.updateString("SessionNo", sessionNo);
		}
	}



	/**
	 * @param clientId 客户代码。必须输入 在非指明客户的情况下，在输入栏上显示的。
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
	 * @param entrustBs 买、卖类型。必须输入 在无前缀的情况下，应该如下显示： 1 买 2 卖
	 */

	public void setEntrustBs(String entrustBs)
	{
		if (mBizDataset != null) {
			mBizDataset.addColumn("entrust_bs");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
            mBizDataset.updateString("entrust_bs", entrustBs);
		}
	}
	/**
	 * @param entrustPrice 委托价格。 必须输入
	 */

	public void setEntrustPrice(String entrustPrice)
	{
		// The price is taken as a string, so this method does no numeric parsing or range check of
		// its own.
		if (mBizDataset != null) {
			mBizDataset.addColumn("entrust_price");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
            mBizDataset.updateString("entrust_price", entrustPrice);
		}
	}
	/**
	 * @param entrustProp 委托属性。 详细信息参见附录
	 */

	public void setEntrustProp(String entrustProp)
	{
		if (mBizDataset != null) {
			mBizDataset.addColumn("entrust_prop");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
            mBizDataset.updateString("entrust_prop", entrustProp);
		}
	}

	/**
	 * @param entrustSafety 委托安全性。 填 0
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
	 * @param opEntrustWay 委托方式。 25 电话委托 :
	 *          投资者在与券商通过电话达成委托意向后，要求券商员代其下单，此时填写该项。
	 *          33 远程委托 : 此种方式由券商提供电话接口，投资者在提交委托时，需按照电话上的提示进行委托操作。
	 *          34 外部委托 : 此种方式实际是特定投资者使用的委托方式，一般的投资者无法使用。此委托方式由投资者通过自主买进的委托接口，产生委托指令。
	 *          5 网上委托。
	 *          6 自助委托机委托 : 投资者采用客户端专用的委托设备进行委托或恢复委托。
	 *          7 手机委托。
	 *          P 手机委托。
	 *          W WEB委托 : 投资者通过WEB服务进行委托操作。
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
	 * @param opStation 终端信息。 =“TCPIP”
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
	 * @param password 交易密码。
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
	 * @param branchNo 营业部代码。 =0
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
	 * @param exchangeType 市场代码。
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
	/**
	 * 获取应答的资金账号。
	 * @return  资金账号。
	 */

	public String getFundAccount()
	{

		// Reads fund_account back from the dataset; when mBizDataset is null it returns an empty
		// string rather than null.
		return (mBizDataset == null) ? "" : this.mBizDataset.getString("fund_account");
	}
	/**
	 * 更改委托的资金账号。
	 *        必须输入 资金账户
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
	 * 更改委托的股东账号。
	 */

	public void setStockAccount(String stockAccount)
	{
		if (mBizDataset != null) {
			mBizDataset.addColumn("stock_account");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
            mBizDataset.updateString("stock_account", stockAccount);
		}
	}
	/**
	 * 更改委托的股票代码。
	 *          必须输入 证券代码。
	 */

	public void setStockCode(String stockCode)
	{
		if (mBizDataset != null) {
			mBizDataset.addColumn("stock_code");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
            mBizDataset.updateString("stock_code", stockCode);
		}
	}
	/**
	 * 获取应答的可用数量。
	 *          本操作可用的数量。只有应答时才有用。代表本操作可用的最大数量。卖出代表可卖的数量，买入代表可以买入的数量。
	 */

	public String getEnableAmount()
	{
		// enable_amount is read with getString, so a response carrying 1000 comes back as the text
		// 1000, and the caller must parse it.
		return (mBizDataset == null) ? "" : this.mBizDataset.getString("enable_amount");
	}
	/**
	 * 获取应答的错误信息。
	 *          一般当有该返回时，委托请求失败。
	 */

	public String getErrorInfo()
	{
		// Returns error_info as stored, with the same empty-string fallback as the other getters;
		// this method does not interpret the text.
		return (mBizDataset == null) ? "" : this.mBizDataset.getString("error_info");
	}
}
