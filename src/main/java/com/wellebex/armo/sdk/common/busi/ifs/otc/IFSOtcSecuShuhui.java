/*
 * Builds the request packet for function 834012, either empty or from a byte buffer, and fills its
 * business dataset through setters. Each setter adds a column, creates the first row when there is
 * none, and writes the value. getSerialNo reads serial_no, a column that none of these setters
 * write, so it only has a value that reached the dataset some other way.
 */
package com.wellebex.armo.sdk.common.busi.ifs.otc;

import com.wellebex.armo.sdk.common.busi.ifs.IFSTradePacket;

/**
 * 
 * 场外专户产品赎回
 * 
 */
public class IFSOtcSecuShuhui extends IFSTradePacket {

	public IFSOtcSecuShuhui(byte[] buffer) {
		super(buffer);
		// Runs after super(buffer), so the fixed 834012 is applied after whatever the base class
		// did with the buffer.
		setFunctionId(834012);
		
	}
	
	public IFSOtcSecuShuhui() {
		super(834012);
	}

	
	/**
	 * 赎回份额
	 */
	public void setAmount(String amount) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("amount");
			// Without this row, updateString would have no row to write amount into. Once any
			// setter has appended it, the other setters skip the append.
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("amount", amount);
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

	
	/**
	 * 透传串
	 */
	public String getSerialNo() {
		// Gives "" instead of null when mBizDataset is null, so an empty result may also mean
		// there was no dataset at all.
		return mBizDataset != null ? mBizDataset.getString("serial_no") : "";
	}

}
