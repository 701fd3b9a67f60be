/*
 * Send-only request for function 729, the annual interest query; there is no byte-array
 * constructor. The request puts exchange_type into a single row, and getErrorInfo reads
 * error_info.
 */
package com.wellebex.armo.sdk.common.busi.margin;

/**
 * 两融查询年化利息
 *
 */
public class MarginAnnualInterestQuery extends MarginTradePacket {
	public MarginAnnualInterestQuery() {
		super(729);
	}
	@Override
	public void setExchangeType(String exchange_type) {
		if(mBizDataset != null){
			mBizDataset.addColumn("exchange_type");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("exchange_type", exchange_type);
		}
	}
	/**
	 * 获取返回：错误信息 
	 */
	@Override
	public String getErrorInfo(){
		// Returns "" when no dataset exists.
		return mBizDataset != null ? mBizDataset.getString("error_info") : "";
	}
}
