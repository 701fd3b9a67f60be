/*
 * Packet for function 7725, a block-trade entrust and deal query. Setters put the query type,
 * exchange, stock, account, status set, two locator strings and the request count into one row of
 * the inherited business dataset. Getters read each entrust's fields from the reply by column
 * name. Every setter declares its column, appends a row only when the dataset is empty, then
 * writes the value. Every getter returns an empty string when the dataset is null. Setters may be
 * called in any order, because whichever runs first creates the row.
 */
package com.wellebex.armo.sdk.common.busi.trade.blocktrade;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class BlockTradeEntrustDealQuery extends TradePacket
{
	/**
	 * Function number of this query. The no-argument constructor hands it to the parent; the byte
	 * constructor sets it after the parent's byte constructor returns.
	 */
	public static final int FUNCTION_ID = 7725;

	public BlockTradeEntrustDealQuery(byte[] data)
	{
		super(data);
		this.setFunctionId(BlockTradeEntrustDealQuery.FUNCTION_ID);
	}

	public BlockTradeEntrustDealQuery()
	{
		super(BlockTradeEntrustDealQuery.FUNCTION_ID);
	}

	/**
	 * query_type is stored exactly as given; no value is checked or limited here.
	 */
	public void setQueryType(String query_type)
	{
		if (mBizDataset != null)
		{
			mBizDataset.addColumn("query_type");
			// Only the first setter to run finds an empty dataset and creates the row, so no
			// setter ever adds a second request row.
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("query_type", query_type);
		}
	}

	/**
	 * 交易所类别
	 */
	@Override
	public void setExchangeType(String exchange_type)
	{
		// Overrides the inherited setter and stores the value in the business dataset's
		// exchange_type column, the same column getExchangeType reads.
		if (mBizDataset != null)
		{
			mBizDataset.addColumn("exchange_type");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("exchange_type", exchange_type);
		}
	}

	/**
	 * 请求数量
	 */
	public void setRequestNum(String request_num)
	{
		// The count is passed and stored as a string and is not parsed here, so a non-numeric
		// value goes through unchanged.
		if (mBizDataset != null)
		{
			mBizDataset.addColumn("request_num");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("request_num", request_num);
		}
	}

	/**
	 * 证券代码
	 */
	public void setStockCode(String stock_code)
	{
		if (mBizDataset != null)
		{
			mBizDataset.addColumn("stock_code");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("stock_code", stock_code);
		}
	}

	/**
	 * 股东帐号
	 */
	public void setStockAccount(String stock_account)
	{
		if (mBizDataset != null)
		{
			mBizDataset.addColumn("stock_account");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("stock_account", stock_account);
		}
	}

	/**
	 * 多状态查询集合
	 */
	public void setRealStatusSet(String real_status_set)
	{
		if (mBizDataset != null)
		{
			// The request column is real_status_set, while getRealStatus reads the reply status
			// from a different column, real_status.
			mBizDataset.addColumn("real_status_set");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("real_status_set", real_status_set);
		}
	}

	/**
	 * 定位串
	 */
	public void setSerialNo(String serial_no)
	{
		if (mBizDataset != null)
		{
			// serial_no and position_str are written as separate columns even though both carry
			// the same description. Setting one leaves the other unset.
			mBizDataset.addColumn("serial_no");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("serial_no", serial_no);
		}
	}

	/**
	 * 是否只读取能撤成交单标志
	 */
	public void setEnEntrustProp(String en_entrust_prop)
	{
		if (mBizDataset != null)
		{
			mBizDataset.addColumn("en_entrust_prop");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("en_entrust_prop", en_entrust_prop);
		}
	}

	/**
	 * 定位串
	 */
	public void setPositionStr(String position_str)
	{
		if (mBizDataset != null)
		{
			// Writes the same position_str column that getPositionStr reads from a reply.
			mBizDataset.addColumn("position_str");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("position_str", position_str);
		}
	}

	/**
	 * 操作日期
	 */
	public String getInitDate()
	{
		// Each getter starts from an empty string and replaces it with the dataset's value. So ""
		// is guaranteed only for a null dataset; a column absent from the reply gives whatever
		// getString returns.
		String value = "";
		if (mBizDataset != null)
		{
			value = mBizDataset.getString("init_date");
		}
		return value;
	}

	/**
	 * 委托号
	 */
	public String getEntrustNo()
	{
		String value = "";
		if (mBizDataset != null)
		{
			value = mBizDataset.getString("entrust_no");
		}
		return value;
	}

	/**
	 * 系统日期
	 */
	public String getCurrDate()
	{
		String value = "";
		if (mBizDataset != null)
		{
			value = mBizDataset.getString("curr_date");
		}
		return value;
	}

	/**
	 * 系统时间
	 */
	public String getCurrTime()
	{
		String value = "";
		if (mBizDataset != null)
		{
			value = mBizDataset.getString("curr_time");
		}
		return value;
	}

	/**
	 * 客户编号
	 */
	@Override
	public String getClientId()
	{
		// Overrides the inherited accessor so the client id is read from the business dataset's
		// client_id column, giving "" when that dataset is null.
		String value = "";
		if (mBizDataset != null)
		{
			value = mBizDataset.getString("client_id");
		}
		return value;
	}

	/**
	 * 委托方式简称
	 */
	public String getEntrustWayName()
	{
		String value = "";
		if (mBizDataset != null)
		{
			value = mBizDataset.getString("entrust_way_name");
		}
		return value;
	}

	/**
	 * 委托日期
	 */
	public String getEntrustDate()
	{
		String value = "";
		if (mBizDataset != null)
		{
			value = mBizDataset.getString("entrust_date");
		}
		return value;
	}

	/**
	 * 委托时间
	 */
	public String getEntrustTime()
	{
		String value = "";
		if (mBizDataset != null)
		{
			value = mBizDataset.getString("entrust_time");
		}
		return value;
	}

	/**
	 * 营业部代码
	 */
	public String getBranchNo()
	{
		String value = "";
		if (mBizDataset != null)
		{
			value = mBizDataset.getString("branch_no");
		}
		return value;
	}

	/**
	 * 资金帐号
	 */
	@Override
	public String getFundAccount()
	{
		String value = "";
		if (mBizDataset != null)
		{
			// Also an override: the fund account is read from the fund_account column of the
			// business dataset.
			value = mBizDataset.getString("fund_account");
		}
		return value;
	}

	/**
	 * 交易所类别
	 */
	public String getExchangeType()
	{
		String value = "";
		if (mBizDataset != null)
		{
			value = mBizDataset.getString("exchange_type");
		}
		return value;
	}

	/**
	 * 股东帐号
	 */
	public String getStockAccount()
	{
		String value = "";
		if (mBizDataset != null)
		{
			value = mBizDataset.getString("stock_account");
		}
		return value;
	}

	/**
	 * 证券代码
	 */
	public String getStockCode()
	{
		String value = "";
		if (mBizDataset != null)
		{
			value = mBizDataset.getString("stock_code");
		}
		return value;
	}

	/**
	 * 证券名称
	 */
	public String getStockName()
	{
		String value = "";
		if (mBizDataset != null)
		{
			value = mBizDataset.getString("stock_name");
		}
		return value;
	}

	/**
	 * 委托类别\r\n取值：0－买\r\n1－卖\r\n2 转托管\r\n3 转指定\r\n4 转移\r\n5 设定\r\n6 解除\r\n9 申购\r\n10 回购\r\n11 行权\r\n12 配号\r\n13 申赎\r\n14 确认\r\n15 转股\r\n16 回售
	 */
	public String getEntrustType()
	{
		String value = "";
		if (mBizDataset != null)
		{
			// Codes come back as text, for example "10" rather than the number 10, so callers
			// compare strings.
			value = mBizDataset.getString("entrust_type");
		}
		return value;
	}

	/**
	 * 委托类别名称
	 */
	public String getTypeName()
	{
		String value = "";
		if (mBizDataset != null)
		{
			value = mBizDataset.getString("type_name");
		}
		return value;
	}

	/**
	 * 委托属性名称
	 */
	public String getPropName()
	{
		String value = "";
		if (mBizDataset != null)
		{
			value = mBizDataset.getString("prop_name");
		}
		return value;
	}

	/**
	 * 买卖标志\r\n 取值：\r\n B－买\r\n S－卖\r\n O－其它
	 */
	public String getEntrustBs()
	{
		String value = "";
		if (mBizDataset != null)
		{
			// The flag is returned as the raw one-letter string; it is not mapped to the bs_name
			// text here.
			value = mBizDataset.getString("entrust_bs");
		}
		return value;
	}

	/**
	 * 买卖标志名称
	 */
	public String getBsName()
	{
		String value = "";
		if (mBizDataset != null)
		{
			value = mBizDataset.getString("bs_name");
		}
		return value;
	}

	/**
	 * 事务状态\r\n取值 ：2 未报\r\n1 待报\r\n0 正报\r\n-3 已报\r\n-4 废单\r\n-5 部成\r\n-6 已成\r\n-9 待撤\r\n-A 部撤\r\n-B 已撤\r\n-C 已报待撤
	 */
	public String getRealStatus()
	{
		String value = "";
		if (mBizDataset != null)
		{
			// Some status codes, such as "-A" or "-C", are not numbers, so this value should be
			// compared as text rather than parsed as an integer.
			value = mBizDataset.getString("real_status");
		}
		return value;
	}

	/**
	 * 事务状态名称
	 */
	public String getStatusName()
	{
		String value = "";
		if (mBizDataset != null)
		{
			value = mBizDataset.getString("status_name");
		}
		return value;
	}

	/**
	 * 委托价格
	 */
	public String getEntrustPrice()
	{
		String value = "";
		if (mBizDataset != null)
		{
			// Prices, amounts and balances are returned as text with no conversion, so scale and
			// rounding are whatever the reply carries.
			value = mBizDataset.getString("entrust_price");
		}
		return value;
	}

	/**
	 * 委托数量
	 */
	public String getEntrustAmount()
	{
		String value = "";
		if (mBizDataset != null)
		{
			value = mBizDataset.getString("entrust_amount");
		}
		return value;
	}

	/**
	 * 成交数量
	 */
	public String getBusinessAmount()
	{
		String value = "";
		if (mBizDataset != null)
		{
			value = mBizDataset.getString("business_amount");
		}
		return value;
	}

	/**
	 * 成交均价
	 */
	public String getBusinessPrice()
	{
		String value = "";
		if (mBizDataset != null)
		{
			value = mBizDataset.getString("business_price");
		}
		return value;
	}

	/**
	 * 成交发生金额
	 */
	public String getBusinessBalance()
	{
		String value = "";
		if (mBizDataset != null)
		{
			value = mBizDataset.getString("business_balance");
		}
		return value;
	}

	/**
	 * 0不能撤单，1可以撤单\r\n申购、回购，委托价格保留到分
	 */
	public String getEntrustStatus()
	{
		String value = "";
		if (mBizDataset != null)
		{
			// Read straight from entrust_status; the 0/1 meaning described above is not checked or
			// converted here.
			value = mBizDataset.getString("entrust_status");
		}
		return value;
	}

	/**
	 * 联系人姓名
	 */
	public String getRelationName()
	{
		String value = "";
		if (mBizDataset != null)
		{
			value = mBizDataset.getString("relation_name");
		}
		return value;
	}

	/**
	 * 联系人电话
	 */
	public String getRelationTel()
	{
		String value = "";
		if (mBizDataset != null)
		{
			value = mBizDataset.getString("relation_tel");
		}
		return value;
	}

	/**
	 * 受理号
	 */
	public String getCbpconferId()
	{
		String value = "";
		if (mBizDataset != null)
		{
			value = mBizDataset.getString("cbpconfer_id");
		}
		return value;
	}

	/**
	 * 委托属性码\r\n取值：0普通委托\r\n1其它\r\n2 并购委托\r\n3 债券质押委托\r\n4 债券解押委托
	 */
	public String getEntrustProp()
	{
		String value = "";
		if (mBizDataset != null)
		{
			value = mBizDataset.getString("entrust_prop");
		}
		return value;
	}

	/**
	 * 报盘中心号
	 */
	public String getReportNo()
	{
		String value = "";
		if (mBizDataset != null)
		{
			value = mBizDataset.getString("report_no");
		}
		return value;
	}

	/**
	 * 报盘机标志
	 */
	public String getPropSeatNo()
	{
		String value = "";
		if (mBizDataset != null)
		{
			value = mBizDataset.getString("prop_seat_no");
		}
		return value;
	}

	/**
	 * 撤单数量
	 */
	public String getWithdrawAmount()
	{
		String value = "";
		if (mBizDataset != null)
		{
			value = mBizDataset.getString("withdraw_amount");
		}
		return value;
	}

	/**
	 * 错误代码
	 */
	public String getErrorNo()
	{
		String value = "";
		if (mBizDataset != null)
		{
			// getErrorNo is declared only here, while getErrorInfo below overrides an inherited
			// accessor. Both read from the business dataset.
			value = mBizDataset.getString("error_no");
		}
		return value;
	}

	/**
	 * 错误描述
	 */
	@Override
	public String getErrorInfo()
	{
		String value = "";
		if (mBizDataset != null)
		{
			value = mBizDataset.getString("error_info");
		}
		return value;
	}

	/**
	 * 委托响应类别\r\n取值：1 请求未报\r\n2 已报台\r\n3 已报柜\r\n4 已报入库\r\n5 部分成交\r\n6 全部成交\r\n7 废单\r\n8 待撤\r\n9 部撤\r\n10 已撤\r\n11 待报\r\n12 确认不成交\r\n13 确认成交
	 */
	public String getRealType()
	{
		String value = "";
		if (mBizDataset != null)
		{
			// real_type and realtype_name are separate columns; the name is not derived from the
			// code here.
			value = mBizDataset.getString("real_type");
		}
		return value;
	}

	/**
	 * 委托响应名称
	 */
	public String getRealtypeName()
	{
		String value = "";
		if (mBizDataset != null)
		{
			value = mBizDataset.getString("realtype_name");
		}
		return value;
	}

	/**
	 * 定位串
	 */
	public String getPositionStr()
	{
		String value = "";
		if (mBizDataset != null)
		{
			// Reads the same position_str column that setPositionStr writes into the request.
			value = mBizDataset.getString("position_str");
		}
		return value;
	}
}
