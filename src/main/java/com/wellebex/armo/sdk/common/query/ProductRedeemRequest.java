/*
 * Redemption request for protocol 10311: entrust_balance, prod_code and prodta_no are written into
 * one dataset row and serial_no is read back. Each accessor does nothing, or returns an empty
 * string, when the dataset is null.
 */
package com.wellebex.armo.sdk.common.query;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 
* @title ProductRedeemRequest.java, protocol:10311
* @description: 产品赎回
 */
public class ProductRedeemRequest extends TradeRequest {
	public ProductRedeemRequest() {
		super(10311);
	}
	
	public ProductRedeemRequest(byte[] info) {
		super(info);
		// Set after the base constructor, so the id is 10311 whatever the bytes carried.
		setFunctionId(10311);
	}

	/**
	 * The balance is kept as the given string; no numeric check happens here.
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
