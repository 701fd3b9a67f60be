/*
 * Builds a query request from exchange type, query mode and query type, and reads the fund account
 * and client id from the same packet. Setters add each field and create the packet's row on first
 * use.
 */
package com.wellebex.armo.sdk.common.srp;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class QueryModeRequest extends TradeRequest
{

	public QueryModeRequest()
	{
		// 7787 identifies this request kind to TradeRequest.
		super(7787);
	}


	/**
	 * 设置交易所类别
	 * @param value
	 */
	@Override
	public void setExchangeType(String value)
	{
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
	 * 设置查询模式
	 * @param value
	 */
	public void setQueryMode(String value)
	{
		if (packet == null)
		{
			return;
		}
		packet.addField("query_mode");

		if (packet.getRowCount() == 0)
		{
			packet.appendRow();
		}
		// Stored as given; allowed mode values are not checked here.
		packet.updateString("query_mode", value);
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
		packet.addField("query_type");

		if (packet.getRowCount() == 0)
		{
			packet.appendRow();
		}
		// Stored in the query_type field, separate from query_mode.
		packet.updateString("query_type", value);
	}

	/**
	 * 获取资金账号
	 */
	@Override
	public String getFundAccount()
	{
		// Empty string when no packet exists, so callers need no null check.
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


}
