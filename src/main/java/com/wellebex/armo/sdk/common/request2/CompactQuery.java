package com.wellebex.armo.sdk.common.request2;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 合约查询请求对象
 */
public class CompactQuery extends TradeRequest {

	public CompactQuery() {
		// Builds an empty request with function id 9056.
		super(9056);
	}
	
	public CompactQuery(byte[] data) {
		super(data);
		// Set after super(data) so the id stays 9056 regardless of the data.
		setFunctionId(9056);
	}
	
	
	/**
	 * sets the field "exchange_type"
	 * 
	 * @param exchange_type
	 *            "exchange_type"
	 */
	@Override
	public void setExchangeType(String exchange_type) {
		if (packet != null) {
			packet.addField("exchange_type");
			// The row is created only on the first field, so later setters share it.
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("exchange_type", exchange_type);
		}
	}

	/**
	 * sets the field "compact_id"
	 * 
	 * @param compact_id
	 *            "compact_id"
	 */
	public void setCompactId(String compact_id) {
		if (packet != null) {
			packet.addField("compact_id");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("compact_id", compact_id);
		}
	}

	/**
	 * gets the field "fund_account"
	 * 
	 * @return "fund_account"
	 */
	@Override
	public String getFundAccount() {
		// Reads the packet directly; returns an empty string instead of null when there is no
		// packet.
		return ((packet != null) ? packet.getString("fund_account") : "");
	}

	/**
	 * gets the field "client_id"
	 * 
	 * @return "client_id"
	 */
	@Override
	public String getClientId() {
		return ((packet != null) ? packet.getString("client_id") : "");
	}

	/**
	 * gets the field "compact_amount"
	 * 
	 * @return "compact_amount"
	 */
	public String getCompactAmount() {
		return ((packet != null) ? packet.getString("compact_amount") : "");
	}

	/**
	 * gets the field "compact_id"
	 * 
	 * @return "compact_id"
	 */
	public String getCompactId() {
		// Reads the same "compact_id" key that setCompactId writes.
		return ((packet != null) ? packet.getString("compact_id") : "");
	}

	/**
	 * gets the field "exchange_type"
	 * 
	 * @return "exchange_type"
	 */
	public String getExchangeType() {
		return ((packet != null) ? packet.getString("exchange_type") : "");
	}

	/**
	 * gets the field "init_date"
	 * 
	 * @return "init_date"
	 */
	public String getInitDate() {
		return ((packet != null) ? packet.getString("init_date") : "");
	}

	/**
	 * gets the field "stock_account"
	 * 
	 * @return "stock_account"
	 */
	public String getStockAccount() {
		return ((packet != null) ? packet.getString("stock_account") : "");
	}
}
