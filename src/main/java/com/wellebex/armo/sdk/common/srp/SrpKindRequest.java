/*
 * Builds a product query from exchange type and product kind, written into the inherited packet.
 * Both setters do nothing if the packet is null.
 */
package com.wellebex.armo.sdk.common.srp;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 股票质押产品查询
 */
public class SrpKindRequest extends TradeRequest
{

	public SrpKindRequest()
	{
		// 7781 is the identifier given to TradeRequest.
		super(7781);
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
		// Writes srp_kind into the row created by whichever setter ran first.
		packet.updateString("srp_kind", value);
	}


}
