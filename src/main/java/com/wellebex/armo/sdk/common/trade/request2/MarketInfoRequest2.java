/*
 * Sends function 7760 with one exchange_type field, which is added to the packet and written into
 * its first row once one exists.
 */
package com.wellebex.armo.sdk.common.trade.request2;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
* 行情信息请求(功能号7760)
*/
public class MarketInfoRequest2 extends TradeRequest {
	
	public MarketInfoRequest2() {
		super(7760);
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
