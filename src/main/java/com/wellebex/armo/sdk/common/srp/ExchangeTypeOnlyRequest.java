/*
 * Request whose one settable field is exchange type, sent under identifier 28537.
 */
package com.wellebex.armo.sdk.common.srp;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class ExchangeTypeOnlyRequest extends TradeRequest
{

	public ExchangeTypeOnlyRequest()
	{
		// Identifier passed to TradeRequest for this request.
		super(28537);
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


}
