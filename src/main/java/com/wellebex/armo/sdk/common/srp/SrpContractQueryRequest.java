/*
 * Serves as both the query for pledged-stock contracts and the reader of its result fields, all
 * through one inherited packet. Setters supply the filters: exchange type, take-back date range,
 * begin and end dates, contract id, query type, product kind and stock account. Getters read
 * contract details such as usage, ratios, dates and market value. Every setter adds its field,
 * appends a row only when the packet has none, then writes the value. Every getter returns an
 * empty string when the packet is null.
 */
package com.wellebex.armo.sdk.common.srp;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 质押股票合约查询
 */
public class SrpContractQueryRequest extends TradeRequest
{

	public SrpContractQueryRequest()
	{
		// 7786 is the identifier passed to TradeRequest.
		super(7786);
	}

	/**
	 * Builds from a byte buffer through TradeRequest instead of starting empty.
	 */
	public SrpContractQueryRequest(byte[] buff)
	{
		super(buff);
		// Sets the same identifier the no-argument constructor uses, so both forms report 7786.
		setFunctionId(7786);
	}

	/**
	 * 获取资金用途
	 */
	public String getFundUsage()
	{
		// Getters return text as stored. Numeric fields such as ratios and values must be parsed
		// by the caller.
		return packet != null ? packet.getString("fund_usage") : "";
	}

	/**
	 * 获取委托合同编号
	 */
	public String getJoinContractId()
	{
		return packet != null ? packet.getString("join_contract_id") : "";
	}

	/**
	 * 获取质押预警线
	 */
	public String getMarginAlertRatio()
	{
		return packet != null ? packet.getString("margin_alert_ratio") : "";
	}

	/**
	 * 获取纸质合约编号
	 */
	public String getPapercontId()
	{
		return packet != null ? packet.getString("papercont_id") : "";
	}

	/**
	 * 获取实际取回日期
	 */
	public String getRealDateBack()
	{
		return packet != null ? packet.getString("real_date_back") : "";
	}

	/**
	 * 获取质押合约剩余市值
	 */
	public String getReMarketValue()
	{
		return packet != null ? packet.getString("re_market_value") : "";
	}

	/**
	 * 获取股票质押申报类型
	 */
	public String getSrpApplyType()
	{
		return packet != null ? packet.getString("srp_apply_type") : "";
	}

	/**
	 * 获取股票质押产品代码
	 */
	public String getSrpKind()
	{
		return packet != null ? packet.getString("srp_kind") : "";
	}

	/**
	 * 获取上交所股东代码或深交所证券账号
	 */
	public String getStockAccount()
	{
		return packet != null ? packet.getString("stock_account") : "";
	}

	/**
	 * 获取质押股票代码
	 */
	public String getStockCode()
	{
		return packet != null ? packet.getString("stock_code") : "";
	}

	/**
	 * 获取质押股票名称
	 */
	public String getStockName()
	{
		return packet != null ? packet.getString("stock_name") : "";
	}

	/**
	 * 设置交易所类别
	 * @param value
	 */
	@Override
	public void setExchangeType(String value)
	{
		// Guarded like the other setters: a null packet means the value is dropped.
		if (packet == null)
		{
			return;
		}
		packet.addField("exchange_type");

		if (packet.getRowCount() == 0)
		{
			packet.appendRow();
		}
		packet.updateString("exchange_type", value);
	}

	/**
	 * 设置取回日期起始
	 * @param value
	 */
	public void setBackBeginDate(String value)
	{
		// Lower bound of the take-back date range, kept in back_begin_date, separate from
		// begin_date.
		if (packet == null)
		{
			return;
		}
		packet.addField("back_begin_date");

		if (packet.getRowCount() == 0)
		{
			packet.appendRow();
		}
		// Writes into the single row created by whichever setter runs first.
		packet.updateString("back_begin_date", value);
	}

	/**
	 * 设置取回日期结束
	 * @param value
	 */
	public void setBackEndDate(String value)
	{
		if (packet == null)
		{
			return;
		}
		packet.addField("back_end_date");

		if (packet.getRowCount() == 0)
		{
			packet.appendRow();
		}
		// Upper bound of the take-back date range. No ordering against the lower bound is enforced
		// here.
		packet.updateString("back_end_date", value);
	}

	/**
	 * 获取资金账号
	 */
	@Override
	public String getFundAccount()
	{
		// Overrides the TradeRequest version to read the fund_account field of this packet
		// directly.
		return packet != null ? packet.getString("fund_account") : "";
	}

	/**
	 * 获取客户代码
	 */
	@Override
	public String getClientId()
	{
		return packet != null ? packet.getString("client_id") : "";
	}

	/**
	 * 设置开始日期
	 * @param value
	 */
	public void setBeginDate(String value)
	{
		// General begin date, stored apart from the take-back range fields.
		if (packet == null)
		{
			return;
		}
		packet.addField("begin_date");

		if (packet.getRowCount() == 0)
		{
			packet.appendRow();
		}
		packet.updateString("begin_date", value);
	}

	/**
	 * 获取平均质押比例
	 */
	public String getAvMarginRatio()
	{
		return packet != null ? packet.getString("av_margin_ratio") : "";
	}

	/**
	 * 设置合约编号
	 * @param value
	 */
	public void setContractId(String value)
	{
		// Contract id filter. getContractId below reads the same field name.
		if (packet == null)
		{
			return;
		}
		packet.addField("contract_id");

		if (packet.getRowCount() == 0)
		{
			packet.appendRow();
		}
		packet.updateString("contract_id", value);
	}

	/**
	 * 设置结束日期
	 * @param value
	 */
	public void setEndDate(String value)
	{
		if (packet == null)
		{
			return;
		}
		packet.addField("end_date");

		if (packet.getRowCount() == 0)
		{
			packet.appendRow();
		}
		packet.updateString("end_date", value);
	}

	/**
	 * 设置查询类型
	 * @param value
	 */
	public void setQueryType(String value)
	{
		if (packet == null)
		{
			return;
		}
		// Query type is stored as a raw string with no value check.
		packet.addField("query_type");

		if (packet.getRowCount() == 0)
		{
			packet.appendRow();
		}
		packet.updateString("query_type", value);
	}

	/**
	 * 设置股票质押产品代码
	 * @param value
	 */
	public void setSrpKind(String value)
	{
		if (packet == null)
		{
			return;
		}
		packet.addField("srp_kind");

		if (packet.getRowCount() == 0)
		{
			packet.appendRow();
		}
		packet.updateString("srp_kind", value);
	}

	/**
	 * 设置上交所股东代码或深交所证券账号
	 * @param value
	 */
	public void setStockAccount(String value)
	{
		// Writes the stock_account field, which getStockAccount above also reads.
		if (packet == null)
		{
			return;
		}
		packet.addField("stock_account");

		if (packet.getRowCount() == 0)
		{
			packet.appendRow();
		}
		packet.updateString("stock_account", value);
	}

	/**
	 * 获取合约编号
	 */
	public String getContractId()
	{
		// Reads contract_id, which is the same field setContractId writes.
		return packet != null ? packet.getString("contract_id") : "";
	}

	/**
	 * 获取取回日期
	 */
	public String getDateBack()
	{
		return packet != null ? packet.getString("date_back") : "";
	}

	/**
	 * 获取委托余额
	 */
	public String getEntrustBalance()
	{
		return packet != null ? packet.getString("entrust_balance") : "";
	}

	/**
	 * 获取委托日期
	 */
	public String getEntrustDate()
	{
		return packet != null ? packet.getString("entrust_date") : "";
	}

	/**
	 * 获取交易所类型
	 */
	public String getExchangeType()
	{
		// A getter for the field that setExchangeType writes; it returns an empty string without a
		// packet.
		return packet != null ? packet.getString("exchange_type") : "";
	}

	/**
	 * 获取资金提供方
	 */
	public String getFunderNo()
	{
		// Last of the getters. Like the rest, it yields an empty string when the packet is null.
		return packet != null ? packet.getString("funder_no") : "";
	}


}
