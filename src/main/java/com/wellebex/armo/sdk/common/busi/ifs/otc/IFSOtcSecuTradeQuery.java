/*
 * Builds the request packet for function 834020 from client, fund account, entrust way and query
 * mode values, and offers getters for fund_account and error_info on the same dataset. Setters and
 * getters share mBizDataset. Each setter adds its column and creates the first row if needed, and
 * each getter yields an empty string when there is no dataset.
 */
package com.wellebex.armo.sdk.common.busi.ifs.otc;

import com.wellebex.armo.sdk.common.busi.ifs.IFSTradePacket;

/**
 * 
 * 人员处理流水
 * 
 */
public class IFSOtcSecuTradeQuery extends IFSTradePacket {

	public IFSOtcSecuTradeQuery() {
		super(834020);
	}

	
	/**
	 * 客户编号
	 */
	public void setClientId(String clientId) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("client_id");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("client_id", clientId);
		}
	}

		
	/**
	 * 错误信息
	 */
	public String getErrorInfo() {
		// No setter here writes error_info, so this reads only what reached the dataset by other
		// means.
		return mBizDataset != null ? mBizDataset.getString("error_info") : "";
	}

	
	/**
	 * 客户资金帐号
	 */
	public void setFundAccount(String fundAccount) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("fund_account");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("fund_account", fundAccount);
		}
	}

	
	/**
	 * 客户资金帐号
	 */
	public String getFundAccount() {
		// Reads the same fund_account column that setFundAccount writes.
		return mBizDataset != null ? mBizDataset.getString("fund_account") : "";
	}

	
	/**
	 * 委托方式
	 */
	public void setOpEntrustWay(String opEntrustWay) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("op_entrust_way");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("op_entrust_way", opEntrustWay);
		}
	}

	
	/**
	 * 查询方式
	 */
	public void setQueryMode(String queryMode) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("query_mode");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("query_mode", queryMode);
		}
	}

	

}
