/*
 * Packet for function 411, a query of historical block-trade entrusts. Setters put the date range,
 * sort order, exchange, stock, account, buy/sell flag, entrust number, locator and request count
 * into one row of the inherited business dataset. Getters read each entrust's fields from the
 * reply by column name. Every setter declares its column, appends a row only when the dataset is
 * empty, then writes the value. Every getter returns an empty string when the dataset is null.
 * Setters can run in any order because the first one creates the row.
 */
package com.wellebex.armo.sdk.common.busi.trade.blocktrade;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class BlockTradeHisEntrustQuery extends TradePacket
{
	/**
	 * Function number of this query. The no-argument constructor passes it to the parent; the byte
	 * constructor sets it after the parent's byte constructor returns.
	 */
	public static final int FUNCTION_ID = 411;

	public BlockTradeHisEntrustQuery(byte[] data)
	{
		super(data);
		this.setFunctionId(BlockTradeHisEntrustQuery.FUNCTION_ID);
	}

	public BlockTradeHisEntrustQuery()
	{
		super(BlockTradeHisEntrustQuery.FUNCTION_ID);
	}

	/**
	 * Writes the begin_date column; with setEndDate it fills both ends of the date range in the
	 * same single request row.
	 */
	public void setBeginDatee(String begin_date)
	{
		if (mBizDataset != null)
		{
			mBizDataset.addColumn("begin_date");
			// Only the first setter to run creates the row, so the dates and every other filter
			// never spread over more than one row.
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("begin_date", begin_date);
		}
	}

	/**
	 * 截止日期
	 */
	public void setEndDate(String end_date)
	{
		if (mBizDataset != null)
		{
			mBizDataset.addColumn("end_date");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("end_date", end_date);
		}
	}

	/**
	 * 0逆序：按资金从大到小排序\r\n1顺序：按资金从小到大排序\r\n缺省逆序
	 */
	public void setOrderType(String order_type)
	{
		if (mBizDataset != null)
		{
			// Stored as given, for example "0" or "1". Nothing here limits it to those values.
			mBizDataset.addColumn("order_type");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("order_type", order_type);
		}
	}

	/**
	 * 交易所类别
	 */
	@Override
	public void setExchangeType(String exchange_type)
	{
		// Overrides the inherited setter and stores the value in the exchange_type column that
		// getExchangeType reads.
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
		// The count stays a string and is not parsed, so any text passes through unchanged.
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
	 * 股票代码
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
	 * 买卖标志
	 */
	public void setEntrustBs(String entrust_bs)
	{
		if (mBizDataset != null)
		{
			// Uses the same entrust_bs column name that getEntrustBs reads from the reply.
			mBizDataset.addColumn("entrust_bs");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("entrust_bs", entrust_bs);
		}
	}

	/**
	 * 委托号，根据委托号查询需用默认的客户编号
	 */
	public void setEntrustNo(String entrust_no)
	{
		if (mBizDataset != null)
		{
			// entrust_no is written here as a request filter, and getEntrustNo reads the same
			// column name from reply rows.
			mBizDataset.addColumn("entrust_no");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("entrust_no", entrust_no);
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
		// Each getter starts from "" and replaces it with the dataset's value. So "" is guaranteed
		// only when the dataset is null; an absent column gives whatever getString returns.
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
	 * 0不能撤单，1可以撤单
	 */
	public String getCancelFlag()
	{
		String value = "";
		if (mBizDataset != null)
		{
			// cancel_flag is its own column, read separately from entrust_status; neither is
			// derived from the other here.
			value = mBizDataset.getString("cancel_flag");
		}
		return value;
	}

	/**
	 * 委托方式
	 */
	public String getEntrustWay()
	{
		String value = "";
		if (mBizDataset != null)
		{
			// entrust_way holds the code and entrust_way_name the short name, in two columns read
			// independently.
			value = mBizDataset.getString("entrust_way");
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
		// Overrides the inherited accessor so the fund account comes from the business dataset's
		// fund_account column.
		String value = "";
		if (mBizDataset != null)
		{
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
			// Codes such as "10" come back as text, so callers compare strings rather than
			// numbers.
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
	 * 取值：B（Buy）：买\r\nS（Sell）：卖
	 */
	public String getEntrustBs()
	{
		String value = "";
		if (mBizDataset != null)
		{
			// The raw flag letter is returned; it is not mapped to the bs_name text here.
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
	 * 委托价格
	 */
	public String getEntrustPrice()
	{
		String value = "";
		if (mBizDataset != null)
		{
			// Prices, amounts and balances are returned as text with no conversion or rounding.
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
	 * 委托状态\r\n＊＊＊＊(见委托状态定义)＊＊＊＊\r\n常用的委托状态如下：\r\n－9 待撤\r\n0 正报\r\n1 待报\r\n2 非交易时间未报\r\n3 已报\r\n4 废单\r\n6 待成\r\n-5 部成\r\n-6 已成\r\n-9 待撤\r\n-A 部撤\r\n-B 已撤\r\n-C 已报待撤\r\n-G 待拆已报\r\n－H 老证券代码已报盘
	 */
	public String getEntrustStatus()
	{
		String value = "";
		if (mBizDataset != null)
		{
			// Status codes include non-numeric values such as "-A" and "-G", so the value should
			// be kept and compared as text.
			value = mBizDataset.getString("entrust_status");
		}
		return value;
	}

	/**
	 * 委托状态名称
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
	 * 联系人名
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
	 * 报盘时间
	 */
	public String getReportTime()
	{
		String value = "";
		if (mBizDataset != null)
		{
			// Returned as text with no date or time parsing.
			value = mBizDataset.getString("report_time");
		}
		return value;
	}

	/**
	 * 0普通委托\r\n1其它\r\n2 并购委托\r\n3 债券质押委托\r\n4 债券解押委托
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
			// accessor. Both read the business dataset.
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
	 * 撤单是否可以业务停机标志
	 */
	public String getReduceReportFlag()
	{
		String value = "";
		if (mBizDataset != null)
		{
			// Returned as the raw column text; no flag value is interpreted here.
			value = mBizDataset.getString("reduce_report_flag");
		}
		return value;
	}

	/**
	 * 确认标志\r\n0 不包含确认情况\r\n1 包含确认情况
	 */
	public String getConfirmFlag()
	{
		String value = "";
		if (mBizDataset != null)
		{
			// Returned as text, so callers compare it with "0" or "1" rather than a boolean.
			value = mBizDataset.getString("confirm_flag");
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
