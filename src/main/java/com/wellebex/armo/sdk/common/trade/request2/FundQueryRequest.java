/*
 * Sets up a function 7768 query by writing exchange type and query kind into the packet, and reads
 * the fund account back from it.
 */
package com.wellebex.armo.sdk.common.trade.request2;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
* 资金查询请求(功能号7768)
*/
public class FundQueryRequest extends TradeRequest {
	
	public FundQueryRequest() {
		super(7768);
	}

	/**
	* {@inheritDoc}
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

	/**
	* 查询标识
	*/
	public void setQueryKind(String value) {
		if (packet != null) {
			// query_kind shares the row created by whichever setter ran first.
			packet.addField("query_kind");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("query_kind", value);
		}
	}

	/**
	* 资金帐户
	*/
	@Override
	public String getFundAccount() {
		return (packet != null) ? packet.getString("fund_account") : "";
	}
}
