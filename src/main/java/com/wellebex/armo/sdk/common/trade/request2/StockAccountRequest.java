/*
 * Sets up function 7766 by writing exchange type and shareholder code into the packet, and reads
 * the fund account back from it.
 */
package com.wellebex.armo.sdk.common.trade.request2;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
* 查询客户证券账号(功能号7766)
*/
public class StockAccountRequest extends TradeRequest {
	
	public StockAccountRequest() {
		super(7766);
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

	/**
	* 股东代码
	*/
	public void setStockAccount(String value) {
		if (packet != null) {
			packet.addField("stock_account");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("stock_account", value);
		}
	}

	/**
	* 资金帐户
	*/
	@Override
	public String getFundAccount() {
		// Overrides the inherited getter to read fund_account directly, giving an empty string
		// when no packet exists.
		return (packet != null) ? packet.getString("fund_account") : "";
	}
}
