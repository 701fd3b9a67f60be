/*
 * Trust product information query, function 8100: the caller sets a product code, and after a
 * reply four getters read the end date, name, ratio and TA code from the same dataset. Each getter
 * returns an empty string when mBizDataset is null.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_trust;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class TrustCodeInfoQuery extends TradePacket{
	
	public TrustCodeInfoQuery(byte[] buffer) {
		super(buffer);
		// Forces the id to 8100 after the parent has taken the buffer.
		this.setFunctionId(8100);
	}
	public TrustCodeInfoQuery(){
		super(8100);
	}
	public void setProdCode(String code){
		if(mBizDataset != null)
        {
                mBizDataset.addColumn("prod_code");
                if (mBizDataset.getRowCount() == 0)
                {
                        mBizDataset.appendRow();
                }
                mBizDataset.updateString("prod_code", code);
        }
	}
	public String getProdEndDate() {
		return mBizDataset != null ? mBizDataset.getString("prod_end_date") : "";
	}
	public String getProdName() {
		return mBizDataset != null ? mBizDataset.getString("prod_name") : "";
	}
	public String getProdpreRatio() {
		return mBizDataset != null ? mBizDataset.getString("prodpre_ratio") : "";
	}
	public String getProdtaNo() {
		return mBizDataset != null ? mBizDataset.getString("prodta_no") : "";
	}
}
