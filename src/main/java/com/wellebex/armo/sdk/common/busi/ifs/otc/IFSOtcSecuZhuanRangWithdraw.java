/*
 * Builds the request packet for function 834025 from client, fund account, entrust way and entrust
 * number values, written into the inherited mBizDataset. Each setter skips its work while the
 * dataset is null. Otherwise it adds its column, appends a row only if none exists, and writes the
 * string.
 */
package com.wellebex.armo.sdk.common.busi.ifs.otc;

import com.wellebex.armo.sdk.common.busi.ifs.IFSTradePacket;

/**
 * 
 * 场外市场产品转让撤单
 * 
 */
public class IFSOtcSecuZhuanRangWithdraw extends IFSTradePacket {

	public IFSOtcSecuZhuanRangWithdraw() {
		super(834025);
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
	 * 委托编号
	 */
	public void setEntrustNo(String entrustNo) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("entrust_no");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			// The caller supplies entrust_no here; it is the same column name that getEntrustNo in
			// IFSOtcSecuZhuanRangConfirm reads.
			mBizDataset.updateString("entrust_no", entrustNo);
		}
	}

}
