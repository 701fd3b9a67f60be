/*
 * Builds a rate request from exchange type, take-back date and join contract id, and reads the
 * exchange fee and annual rate from the same packet. Values are strings. Setters need an existing
 * packet, and getters return empty strings without one.
 */
package com.wellebex.armo.sdk.common.srp;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class SrpRateRequest extends TradeRequest
{

	public SrpRateRequest()
	{
		super(7792);
	}

	public SrpRateRequest(byte[] buff)
	{
		super(buff);
		// Reapplies 7792 after the buffer constructor, matching the no-argument constructor.
		setFunctionId(7792);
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
	 * 设置到期购回日
	 * @param value
	 */
	public void setDateBack(String value)
	{
		if (packet == null)
		{
			return;
		}
		packet.addField("date_back");

		if (packet.getRowCount() == 0)
		{
			packet.appendRow();
		}
		// Date is stored as given, with no validation.
		packet.updateString("date_back", value);
	}

	/**
	 * 设置交易流水号
	 * @param value
	 */
	public void setJoinContractId(String value)
	{
		if (packet == null)
		{
			return;
		}
		packet.addField("join_contract_id");

		if (packet.getRowCount() == 0)
		{
			packet.appendRow();
		}
		// Writes join_contract_id.
		packet.updateString("join_contract_id", value);
	}

	/**
	 * 获取交易所费用
	 */
	public String getExFarex()
	{
		// Reads ex_farex as text; callers parse it.
		return packet != null ? packet.getString("ex_farex") : "";
	}

	/**
	 * 获取年化利率
	 */
	public String getExpireYearRate()
	{
		return packet != null ? packet.getString("expire_year_rate") : "";
	}


}
