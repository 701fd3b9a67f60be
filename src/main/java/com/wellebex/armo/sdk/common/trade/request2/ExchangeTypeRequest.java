/*
 * Sends function 392 with a single exchange_type field; setExchangeType adds the column, creates a
 * row if the packet is empty, and does nothing when no packet exists.
 */
package com.wellebex.armo.sdk.common.trade.request2;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
* 按交易所类型发送的请求(功能号392)
*/
public class ExchangeTypeRequest extends TradeRequest {
	
	public ExchangeTypeRequest() {
		super(392);
	}

	/**
	* 交易所类型
	*/
	@Override
	public void setExchangeType(String value) {
		if (packet != null) {
			packet.addField("exchange_type");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("exchange_type", value);
		}
	}
}
