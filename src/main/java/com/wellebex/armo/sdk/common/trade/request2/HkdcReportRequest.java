/*
 * Builds a function 282 report request. Setters write business type, corporate action code, report
 * amount, shareholder code and stock code into one row, and getRequestId reads the request id
 * back. The byte-array constructor parses received data and then forces the id to 282.
 */
package com.wellebex.armo.sdk.common.trade.request2;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
* 申报请求(功能号282)
*/
public class HkdcReportRequest extends TradeRequest {
	
	public HkdcReportRequest() {
		super(282);
	}

	public HkdcReportRequest(byte[] data) {
		super(data);
		// Placed after super(data) so the loaded bytes cannot change the function id.
		setFunctionId(282);
	}

	/**
	* 业务类型
	*/
	public void setHkdcBusinessType(String value) {
		if (packet != null) {
			// Like every setter here, it creates a row only when the packet has none, so values
			// set in any order share one row.
			packet.addField("hkdc_business_type");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("hkdc_business_type", value);
		}
	}

	/**
	* 公司行为代码
	*/
	public void setHkdcCorpbehaviorCode(String value) {
		if (packet != null) {
			packet.addField("hkdc_corpbehavior_code");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("hkdc_corpbehavior_code", value);
		}
	}

	/**
	* 申报数量
	*/
	public void setReportAmount(String value) {
		if (packet != null) {
			packet.addField("report_amount");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("report_amount", value);
		}
	}

	/**
	* 请求号
	*/
	public String getRequestId() {
		// Empty string when no packet exists.
		return (packet != null) ? packet.getString("request_id") : "";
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
