/*
 * Assembles a function 7764 order submission from seven string fields: exchange type, amount,
 * direction, price, entrust method, shareholder code and stock code. Values stay text throughout,
 * so nothing here checks that amount or price are numeric. The first setter called on an empty
 * packet creates the single row that every later setter writes into.
 */
package com.wellebex.armo.sdk.common.trade.request2;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
* 委托下单请求(功能号7764)
*/
public class EntrustSubmitRequest extends TradeRequest {
	
	public EntrustSubmitRequest() {
		super(7764);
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
	* 委托数量
	*/
	public void setEntrustAmount(String value) {
		// The amount is stored exactly as given, for example "100"; a null packet makes the call a
		// no-op.
		if (packet != null) {
			packet.addField("entrust_amount");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("entrust_amount", value);
		}
	}

	/**
	* 委托方向
	*/
	public void setEntrustBs(String value) {
		// entrust_bs is written like any other field, with no check on the allowed values.
		if (packet != null) {
			packet.addField("entrust_bs");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("entrust_bs", value);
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
