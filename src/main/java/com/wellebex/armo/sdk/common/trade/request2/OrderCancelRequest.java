/*
 * Sends function 9995 carrying only an entrust number; with a null packet the setter does nothing.
 */
package com.wellebex.armo.sdk.common.trade.request2;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
* 委托撤单请求(功能号9995)
*/
public class OrderCancelRequest extends TradeRequest {
	
	public OrderCancelRequest() {
		super(9995);
	}

	/**
	* 委托号
	*/
	public void setEntrustNo(String value) {
		if (packet != null) {
			packet.addField("entrust_no");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("entrust_no", value);
		}
	}
}
