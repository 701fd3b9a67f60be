/*
 * Cancellation request for protocol 10314 built from three string setters for allot_no, prod_code
 * and prodta_no. Each writes into one shared row of the inherited dataset, created by whichever
 * setter runs first, so they can be called in any order.
 */
package com.wellebex.armo.sdk.common.query;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 
* @title ProductAllotCancelRequest.java, protocol:10314
* @description: 产品认购撤单
 */
public class ProductAllotCancelRequest extends TradeRequest {
	public ProductAllotCancelRequest() {
		super(10314);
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

}
