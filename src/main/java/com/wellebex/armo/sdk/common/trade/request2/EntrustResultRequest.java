/*
 * Mixes setters and getters for function 7762. Exchange type, entrust method, shareholder code and
 * stock code are written into the packet, while error info and fund account are read back from it.
 */
package com.wellebex.armo.sdk.common.trade.request2;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
* 委托结果请求(功能号7762)
*/
public class EntrustResultRequest extends TradeRequest {
	
	public EntrustResultRequest() {
		super(7762);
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
	* 错误信息
	*/
	@Override
	public String getErrorInfo() {
		// Overrides the inherited getter to read error_info straight from the packet, giving an
		// empty string when no packet exists.
		return (packet != null) ? packet.getString("error_info") : "";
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
	* 资金帐户
	*/
	@Override
	public String getFundAccount() {
		// Read the same way as error_info, from the fund_account field.
		return (packet != null) ? packet.getString("fund_account") : "";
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
