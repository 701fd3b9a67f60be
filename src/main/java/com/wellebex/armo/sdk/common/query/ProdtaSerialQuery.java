/*
 * Request object for protocol 10320 that writes the prodta_no column of the inherited dataset and
 * reads its serial_no column.
 */
package com.wellebex.armo.sdk.common.query;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 
* @title ProdtaSerialQuery.java, protocol:10320
 */

public class ProdtaSerialQuery extends TradeRequest {
	public ProdtaSerialQuery() {
		super(10320);
	}
	
	public ProdtaSerialQuery(byte[] info) {
		super(info);
		setFunctionId(10320);
	}

	/**
	 * The value is stored unchecked; a null dataset makes the call a no-op.
	 */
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
