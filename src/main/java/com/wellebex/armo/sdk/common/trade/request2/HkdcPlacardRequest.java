/*
 * Prepares a function 9994 placard vote. It writes the hkdc_ prefixed placard, motion and amount
 * fields together with exchange type, shareholder code and entrust type, and reads entrust_no
 * back. Its field names differ from the function 284 vote request, for example hkdc_approve_amount
 * rather than approve_amount, so the two requests are not interchangeable.
 */
package com.wellebex.armo.sdk.common.trade.request2;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
* 布告表决请求(功能号9994)
*/
public class HkdcPlacardRequest extends TradeRequest {
	
	public HkdcPlacardRequest() {
		super(9994);
	}

	public HkdcPlacardRequest(byte[] data) {
		super(data);
		// Set after the data is loaded, so the id is always 9994 for this class.
		setFunctionId(9994);
	}

	/**
	* 交易所类型
	*/
	@Override
	public void setExchangeType(String value) {
		if (packet != null) {
			// The first setter on an empty packet appends the row; a null packet makes every
			// setter here a no-op.
			packet.addField("exchange_type");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("exchange_type", value);
		}
	}

	/**
	* 同意数量
	*/
	public void setHkdcApproveAmount(String value) {
		if (packet != null) {
			packet.addField("hkdc_approve_amount");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("hkdc_approve_amount", value);
		}
	}

	/**
	* 议案编号
	*/
	public void setHkdcMotionId(String value) {
		if (packet != null) {
			packet.addField("hkdc_motion_id");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("hkdc_motion_id", value);
		}
	}

	/**
	* 反对数量
	*/
	public void setHkdcOpposeAmount(String value) {
		if (packet != null) {
			packet.addField("hkdc_oppose_amount");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("hkdc_oppose_amount", value);
		}
	}

	/**
	* 委托号
	*/
	public String getEntrustNo() {
		// Reads entrust_no from the packet, or an empty string when none exists.
		return (packet != null) ? packet.getString("entrust_no") : "";
	}

	/**
	* 布告编号
	*/
	public void setHkdcPlacardId(String value) {
		if (packet != null) {
			packet.addField("hkdc_placard_id");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("hkdc_placard_id", value);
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
	* 弃权数量
	*/
	public void setHkdcWaiveAmount(String value) {
		if (packet != null) {
			packet.addField("hkdc_waive_amount");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("hkdc_waive_amount", value);
		}
	}

	/**
	* 委托类别
	*/
	public void setEntrustType(String value) {
		if (packet != null) {
			// entrust_type is stored as given; no allowed values are checked here.
			packet.addField("entrust_type");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("entrust_type", value);
		}
	}
}
