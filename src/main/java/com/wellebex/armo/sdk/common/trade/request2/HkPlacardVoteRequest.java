/*
 * Builds a function 284 vote on a placard motion. Setters write the motion id, placard id,
 * shareholder and stock codes, and the approve, oppose and waive amounts into one row, while
 * getRequestId reads the returned request id. The byte-array constructor loads existing data and
 * then pins the id to 284.
 */
package com.wellebex.armo.sdk.common.trade.request2;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
* 布告表决请求(功能号284)
*/
public class HkPlacardVoteRequest extends TradeRequest {
	
	public HkPlacardVoteRequest() {
		super(284);
	}

	public HkPlacardVoteRequest(byte[] data) {
		super(data);
		// Runs after super(data), so the id is 284 even if the loaded bytes carried another.
		setFunctionId(284);
	}

	/**
	* 同意数量
	*/
	public void setApproveAmount(String value) {
		if (packet != null) {
			// Each amount is its own string field; nothing here checks that the approve, oppose
			// and waive amounts add up to any total.
			packet.addField("approve_amount");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("approve_amount", value);
		}
	}

	/**
	* 议案编号
	*/
	public void setMotionId(String value) {
		if (packet != null) {
			packet.addField("motion_id");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("motion_id", value);
		}
	}

	/**
	* 反对数量
	*/
	public void setOpposeAmount(String value) {
		if (packet != null) {
			packet.addField("oppose_amount");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("oppose_amount", value);
		}
	}

	/**
	* 请求号
	*/
	public String getRequestId() {
		// Returns an empty string when there is no packet, like every getter in these requests.
		return (packet != null) ? packet.getString("request_id") : "";
	}

	/**
	* 布告编号
	*/
	public void setPlacardId(String value) {
		if (packet != null) {
			packet.addField("placard_id");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("placard_id", value);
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

	/**
	* 弃权数量
	*/
	public void setWaiveAmount(String value) {
		if (packet != null) {
			packet.addField("waive_amount");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("waive_amount", value);
		}
	}
}
