/*
 * Builds a request that takes back pledged stock, identified by exchange type, a take-back date
 * and a join contract id. Each setter adds its field to the inherited packet and writes the value
 * into the packet's row.
 */
package com.wellebex.armo.sdk.common.srp;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 质押股票取回
 */
public class DateBackRequest extends TradeRequest
{

	public DateBackRequest()
	{
		// 7791 is the identifier given to TradeRequest for this request.
		super(7791);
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
	 * 设置取回日期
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
		// The date is stored as the caller's string, with no parsing or validation.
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
		// Writes the field named join_contract_id.
		packet.updateString("join_contract_id", value);
	}


}
