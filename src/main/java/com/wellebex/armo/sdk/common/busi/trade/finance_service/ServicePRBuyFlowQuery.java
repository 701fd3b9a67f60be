/*
 * Request for function 10051, a finance service amount flow query. It takes a business category as
 * input and reads the client number and fund account from the reply dataset, overriding the
 * parent's getters for those two fields.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_service;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 理财服务金额流水查询
 * 编号：10051
 */
public class ServicePRBuyFlowQuery extends TradePacket {
	/**
	 * 缺省Function 构造函数
	 */
	public ServicePRBuyFlowQuery() {
		super(10051);
	}
	/**
	 * 业务类别
	 */
	public void setActionIn(String action_in) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("action_in");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("action_in", action_in);
		}
	}
	/**
	 * 客户号 (返回字段)
	 */
	@Override
	public String getClientId() {
		return mBizDataset != null ? mBizDataset.getString("client_id") : "";
	}
	/**
	 * 资金账号 (返回字段)
	 */
	@Override
	public String getFundAccount() {
		return mBizDataset != null ? mBizDataset.getString("fund_account") : "";
	}
}
