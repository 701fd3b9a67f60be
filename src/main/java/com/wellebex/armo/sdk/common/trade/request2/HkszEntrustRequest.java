/*
 * Prepares a function 9993 entrust request. Setters write exchange type, entrust type, business
 * type, amount, corporate action code, shareholder code and stock code into the packet, and
 * getEntrustNo reads the entrust number back. The byte-array constructor loads data and then pins
 * the id to 9993.
 */
package com.wellebex.armo.sdk.common.trade.request2;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
* 委托请求(功能号9993)
*/
public class HkszEntrustRequest extends TradeRequest {
	
	public HkszEntrustRequest() {
		super(9993);
	}

	public HkszEntrustRequest(byte[] data) {
		super(data);
		// Runs after super(data), so the id stays 9993 whatever the bytes held.
		setFunctionId(9993);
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
	* 委托类别
	*/
	public void setEntrustType(String value) {
		if (packet != null) {
			packet.addField("entrust_type");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("entrust_type", value);
		}
	}

	/**
	* 业务类型
	*/
	public void setHkszBusinessType(String value) {
		if (packet != null) {
			// Writes the hksz_ prefixed business type field, which is a different name from the
			// hkdc_ field of the report request.
			packet.addField("hksz_business_type");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("hksz_business_type", value);
		}
	}

	/**
	* 委托数量
	*/
	public void setEntrustAmount(String value) {
		if (packet != null) {
			packet.addField("entrust_amount");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("entrust_amount", value);
		}
	}

	/**
	* 委托号
	*/
	public String getEntrustNo() {
		// Returns an empty string if no packet exists.
		return (packet != null) ? packet.getString("entrust_no") : "";
	}

	/**
	* 公司行为代码
	*/
	public void setHkdcCorpbehaviorCode(String value) {
		if (packet != null) {
			// Uses the hkdc_corpbehavior_code field name even in this hksz request, the same name
			// the report request writes.
			packet.addField("hkdc_corpbehavior_code");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("hkdc_corpbehavior_code", value);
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
