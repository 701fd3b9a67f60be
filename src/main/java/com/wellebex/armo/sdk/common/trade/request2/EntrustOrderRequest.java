/*
 * Fills a function 7763 order request. Each setter adds its named column, creates a row only when
 * the packet has none, and then stores the string value. Setters can run in any order, because
 * whichever comes first creates the row and the rest reuse it.
 */
package com.wellebex.armo.sdk.common.trade.request2;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
* 委托订单请求(功能号7763)
*/
public class EntrustOrderRequest extends TradeRequest {
	
	public EntrustOrderRequest() {
		super(7763);
	}

	/**
	* 交易所类型
	*/
	@Override
	public void setExchangeType(String value) {
		if (packet != null) {
			packet.addField("exchange_type");
			// The row count check stops repeated setters from stacking extra rows; with a null
			// packet the value is silently dropped.
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("exchange_type", value);
		}
	}

	/**
	* 委托价格
	*/
	public void setEntrustPrice(String value) {
		if (packet != null) {
			packet.addField("entrust_price");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("entrust_price", value);
		}
	}

	/**
	* 委托方式
	*/
	public void setEntrustProp(String value) {
		if (packet != null) {
			packet.addField("entrust_prop");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("entrust_prop", value);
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
	* 证券代码
	*/
	public void setStockCode(String value) {
		if (packet != null) {
			packet.addField("stock_code");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("stock_code", value);
		}
	}
}
