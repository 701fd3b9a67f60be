/*
 * Subscription order for protocol 10313: the caller fills allot_no, amount, prod_code and
 * prodta_no into a single dataset row, and getSerialNo reads serial_no from the same dataset.
 */
package com.wellebex.armo.sdk.common.query;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 
* @title ProductAllotOrder.java, protocol:10313
* @description: 认购委托
 */
public class ProductAllotOrder extends TradeRequest {
	
	public ProductAllotOrder() {
		super(10313);
	}
	
	public ProductAllotOrder(byte[] info) {
		super(info);
		// Set after the base constructor has taken the bytes, so the id is 10313 even if the base
		// set another one from them.
		setFunctionId(10313);
	}

	public void setAllotNo(String AllotNo) {
		if (dataSet != null) {
			dataSet.addColumn("allot_no");
			if (dataSet.getRowCount() == 0) {
				dataSet.appendRow();
			}
			dataSet.updateString("allot_no", AllotNo);
		}
	}

	/**
	 * 份额
	 */
	public void setAmount(String Amount) {
		// The amount is stored as the caller's string, with no parsing or range check here.
		if (dataSet != null) {
			dataSet.addColumn("amount");
			if (dataSet.getRowCount() == 0) {
				dataSet.appendRow();
			}
			dataSet.updateString("amount", Amount);
		}
	}

	/**
	 * 产品代码
	 */
	public void setProdCode(String ProdCode) {
		if (dataSet != null) {
			dataSet.addColumn("prod_code");
			if (dataSet.getRowCount() == 0) {
				dataSet.appendRow();
			}
			dataSet.updateString("prod_code", ProdCode);
		}
	}

	/**
	 * 流水号
	 */
	public String getSerialNo() {
		return ((dataSet != null) ? dataSet.getString("serial_no") : "");
	}

	public void setProdtaNo(String ProdtaNo) {
		if (dataSet != null) {
			dataSet.addColumn("prodta_no");
			if (dataSet.getRowCount() == 0) {
				dataSet.appendRow();
			}
			dataSet.updateString("prodta_no", ProdtaNo);
		}
	}
}
