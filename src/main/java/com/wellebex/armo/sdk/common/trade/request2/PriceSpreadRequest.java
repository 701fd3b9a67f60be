/*
 * Handles function 7761 price spreads. setSpreadType writes the spread type into the packet, while
 * the getters read begin, end and step prices, spread type and stock code from it. The byte-array
 * constructor parses received data and then forces the id to 7761.
 */
package com.wellebex.armo.sdk.common.trade.request2;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
* 价差请求(功能号7761)
*/
public class PriceSpreadRequest extends TradeRequest {
	
	public PriceSpreadRequest() {
		super(7761);
	}

	public PriceSpreadRequest(byte[] data) {
		super(data);
		setFunctionId(7761);
	}

	/**
	* 价差类型
	*/
	public void setSpreadType(String value) {
		if (packet != null) {
			// spread_type is both set here and read back by getSpreadType, through the same field
			// name.
			packet.addField("spread_type");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("spread_type", value);
		}
	}

	/**
	* 起始价格
	*/
	public String getBeginPrice() {
		return (packet != null) ? packet.getString("begin_price") : "";
	}

	/**
	* 结束价格
	*/
	public String getEndPrice() {
		return (packet != null) ? packet.getString("end_price") : "";
	}

	/**
	* 价差类型
	*/
	public String getSpreadType() {
		return (packet != null) ? packet.getString("spread_type") : "";
	}

	/**
	* 步长价格
	*/
	public String getStepPrice() {
		return (packet != null) ? packet.getString("step_price") : "";
	}

	/**
	 * 证券代码（空为通用价差）
	 */
	public String getCodeText() {
		// Reads stock_code through the inherited getInfoByParam instead of packet.getString, so
		// its null-packet result depends on that method.
		return getInfoByParam("stock_code");
	}
}
