/*
 * Builds a request carrying an exchange type and a begin and end date, and reads the fund account
 * and client id back from the same packet. Each setter writes into the packet inherited from
 * TradeRequest, so a null packet makes the setters do nothing and the getters return an empty
 * string.
 */
package com.wellebex.armo.sdk.common.srp;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class BeginEndDateRequest extends TradeRequest
{

	public BeginEndDateRequest()
	{
		// 7757 is the identifier this request kind passes to TradeRequest.
		super(7757);
	}


	/**
	 * 设置交易所类别
	 * @param value
	 */
	@Override
	public void setExchangeType(String value)
	{
		// Without a packet, the value is dropped silently rather than raising an error.
		if (packet == null)
		{
			return;
		}
		packet.addField("exchange_type");

		// Makes sure a row exists before writing. The first setter called creates it; later
		// setters see a non-zero row count and append nothing more.
		if (packet.getRowCount() == 0)
		{
			packet.appendRow();
		}
		packet.updateString("exchange_type", value);
	}

	/**
	 * 设置开始日期
	 * @param value
	 */
	public void setBeginDate(String value)
	{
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
	 * 获取资金账号
	 */
	@Override
	public String getFundAccount()
	{
		// Returns an empty string, not null, when there is no packet.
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
