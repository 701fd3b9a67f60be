/*
 * Product information query for protocol 10300: the caller sets only prod_code, while prodta_no,
 * contract content and flag, min_share2, end date, name, prodpre_ratio and risk level are read as
 * strings from the inherited dataset. Every getter returns an empty string when the dataset is
 * null, so callers cannot tell a missing dataset from an empty field.
 */
package com.wellebex.armo.sdk.common.query;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 
* @title ProductInfoQuery.java, protocol:10300
* @description: 产品信息查询
 */
public class ProductInfoQuery extends TradeRequest {
	
	public ProductInfoQuery() {
		super(10300);
	}
	
	public ProductInfoQuery(byte[] info) {
		super(info);
		// Set after the base constructor, so the id is 10300 even if the base took another one
		// from the bytes.
		setFunctionId(10300);
	}

	public String getProdtaNo() {
		return ((dataSet != null) ? dataSet.getString("prodta_no") : "");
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
	 * 电子合同内容
	 */
	public String getEcontractContent() {
		return ((dataSet != null) ? dataSet.getString("econtract_content") : "");
	}

	/**
	 * 电子合同标志
	 */
	public String getEcontractFlag() {
		return ((dataSet != null) ? dataSet.getString("econtract_flag") : "");
	}

	public String getMinShare2() {
		return ((dataSet != null) ? dataSet.getString("min_share2") : "");
	}

	/**
	 * 产品终止日期
	 */
	public String getProdEndDate() {
		return ((dataSet != null) ? dataSet.getString("prod_end_date") : "");
	}

	/**
	 * 产品名称
	 */
	public String getProdName() {
		return ((dataSet != null) ? dataSet.getString("prod_name") : "");
	}

	public String getProdpreRatio() {
		return ((dataSet != null) ? dataSet.getString("prodpre_ratio") : "");
	}

	/**
	 * 风险等级
	 */
	public String getProdriskLevel() {
		return ((dataSet != null) ? dataSet.getString("prodrisk_level") : "");
	}

}
