/*
 * Builds and reads the packet for function 10000, a finance service product query: the caller sets
 * a product code into the business dataset, and after a reply the getters read the product fields
 * from that same dataset. Request fields and reply fields share the one mBizDataset inherited from
 * TradePacket.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_service;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 理财服务信息查询
 * 编号：10000
 */
public class FinanceServiceCodeQuery extends TradePacket {
	/**
	 * Function 输出构造函数
	 */
	public FinanceServiceCodeQuery(byte[] buffer) {
		super(buffer);
		// Setting the id after super(buffer) leaves it at 10000 whatever the parent did with the
		// buffer.
		this.setFunctionId(10000);
	}
	/**
	 * 缺省Function 构造函数
	 */
	public FinanceServiceCodeQuery() {
		super(10000);
	}
	/**
	 * 产品代码
	 */
	public void setProdCode(String prod_code) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("prod_code");
			// A row is appended only when none exists, so later setters write into the same single
			// row.
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("prod_code", prod_code);
		}
	}
	/**
	 * 获取电子合同内容（返回字段）
	 */
	public String getEcontractContent() {
		// Returns an empty string, not null, when no dataset exists.
		return mBizDataset != null ? mBizDataset.getString("econtract_content") : "";
	}
	/**
	 * 是否存在电子合同（返回字段）
	 */
	public String getEcontractFlag() {
		return mBizDataset != null ? mBizDataset.getString("econtract_flag") : "";
	}
	/**
	 * 发行价格（返回字段）
	 */
	public String getIssuePrice() {
		return mBizDataset != null ? mBizDataset.getString("issue_price") : "";
	}
	/**
	 * 产品名称（返回字段）
	 */
	public String getProdName() {
		return mBizDataset != null ? mBizDataset.getString("prod_name") : "";
	}
	/**
	 * TA代码（返回字段）
	 */
	public String getProdtaNo() {
		return mBizDataset != null ? mBizDataset.getString("prodta_no") : "";
	}
	/**
	 * 封闭期天数（返回字段）
	 */
	public String getProdTerm() {
		return mBizDataset != null ? mBizDataset.getString("prod_term") : "";
	}
}
