/*
 * Builds a function 7765 cancel request by writing the exchange type and entrust number into a
 * packet, either new or loaded from bytes.
 */
package com.wellebex.armo.sdk.common.trade.request2;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
* 委托撤单(功能号7765)
*/
public class EntrustCancelRequest extends TradeRequest {
	
	public EntrustCancelRequest() {
		super(7765);
	}

	public EntrustCancelRequest(byte[] data) {
		super(data);
		// Pins the id to 7765 after the loaded data is parsed.
		setFunctionId(7765);
	}

	/**
	* {@inheritDoc}
	*/
	@Override
	public void setExchangeType(String value) {
		if (packet != null) {
			packet.addField("exchange_type");
			// An empty packet gets a row first so setValue has somewhere to write; with a null
			// packet the call does nothing.
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("exchange_type", value);
		}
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
