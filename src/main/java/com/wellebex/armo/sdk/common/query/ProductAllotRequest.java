/*
 * Subscription request for protocol 10312 that writes entrust_balance, prod_code and prodta_no
 * into one row of the inherited dataset and reads serial_no back from it. The byte-array
 * constructor hands the bytes to the base class.
 */
package com.wellebex.armo.sdk.common.query;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 
* @title ProductAllotRequest.java, protocol:10312
* @description: 认购请求
 */
public class ProductAllotRequest extends TradeRequest {
	public ProductAllotRequest() {
		super(10312);
	}
	
	public ProductAllotRequest(byte[] info) {
		super(info);
		// Set after the base constructor, so the id is 10312 even if the base took another one
		// from the bytes.
		setFunctionId(10312);
	}

	/**
	 * 委托金额
	 */
	public void setEntrustBalance(String EntrustBalance) {
		if (dataSet != null) {
			dataSet.addColumn("entrust_balance");
			if (dataSet.getRowCount() == 0) {
				dataSet.appendRow();
			}
			dataSet.updateString("entrust_balance", EntrustBalance);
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

	public void setProdtaNo(String ProdtaNo) {
		if (dataSet != null) {
			dataSet.addColumn("prodta_no");
			if (dataSet.getRowCount() == 0) {
				dataSet.appendRow();
			}
			dataSet.updateString("prodta_no", ProdtaNo);
		}
	}

	/**
	 * 流水号
	 */
	public String getSerialNo() {
		return ((dataSet != null) ? dataSet.getString("serial_no") : "");
	}

}
