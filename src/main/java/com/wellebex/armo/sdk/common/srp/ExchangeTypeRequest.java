/*
 * Request whose one settable field is exchange type, sent under identifier 28539.
 */
package com.wellebex.armo.sdk.common.srp;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class ExchangeTypeRequest extends TradeRequest
{

	public ExchangeTypeRequest()
	{
		// Apart from this number, the class matches ExchangeTypeOnlyRequest.
		super(28539);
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
