/*
 * Builds the request packet for function 834013, carrying allot_no together with client, fund
 * account, entrust way, product code and prodta_no fields. Every setter follows one pattern on the
 * inherited mBizDataset: skip when it is null, add the column, append a row only while the row
 * count is zero, then write the string.
 */
package com.wellebex.armo.sdk.common.busi.ifs.otc;

import com.wellebex.armo.sdk.common.busi.ifs.IFSTradePacket;

/**
 * 
 * 场外专户客户撤单
 * 
 */
public class IFSOtcSecuWithdraw extends IFSTradePacket {

	public IFSOtcSecuWithdraw() {
		super(834013);
	}

	
	/**
	 * 委托序号
	 */
	public void setAllotNo(String allotNo) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("allot_no");
			// The row-count check keeps repeated setter calls from appending more rows. For
			// example, if setAllotNo is called twice, the second call finds one row and appends
			// nothing.
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("allot_no", allotNo);
		}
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
	 * 产品代码
	 */
	public void setProdCode(String prodCode) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("prod_code");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("prod_code", prodCode);
		}
	}

	
	/**
	 * 产品TA代码
	 */
	public void setProdtaNo(String prodtaNo) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("prodta_no");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("prodta_no", prodtaNo);
		}
	}

}
