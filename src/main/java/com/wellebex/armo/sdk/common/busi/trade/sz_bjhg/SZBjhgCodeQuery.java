/*
 * Packet for function id 28516 that takes exchange_type as its one input and offers seven getters
 * over the reply columns, from bond_term to preend_year_rate. Every getter follows the same rule:
 * a null mBizDataset gives an empty string. Rate and balance values come back as text, and the
 * caller must parse them.
 */
package com.wellebex.armo.sdk.common.busi.trade.sz_bjhg;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class SZBjhgCodeQuery extends TradePacket {

	public SZBjhgCodeQuery(byte[] src) {
		super(src);
		this.setFunctionId(28516);
	}
	
	public SZBjhgCodeQuery(){
		super(28516);
	}
	
	public void setExchangeType(String simplevalue) {
		if(mBizDataset!=null) {
			mBizDataset.addColumn("exchange_type");
			// The append runs only while the dataset has no rows.
			if(mBizDataset.getRowCount()==0)
				mBizDataset.appendRow();
			mBizDataset.updateString("exchange_type",simplevalue);
		}
	}
	
	public String getBondTerm() {
		return mBizDataset!=null?mBizDataset.getString("bond_term"):"";
	}
	
	public String getBuyUnit() {
		return mBizDataset!=null?mBizDataset.getString("buy_unit"):"";
	}
	
	public String getComponentCode() {
		return mBizDataset!=null?mBizDataset.getString("component_code"):"";
	}
	
	public String getComponentName() {
		return mBizDataset!=null?mBizDataset.getString("component_name"):"";
	}
	
	public String getExpireYearRate() {
		return mBizDataset!=null?mBizDataset.getString("expire_year_rate"):"";
	}
	
	public String getLowBalance() {
		return mBizDataset!=null?mBizDataset.getString("low_balance"):"";
	}
	
	public String getPreendYearRate() {
		return mBizDataset!=null?mBizDataset.getString("preend_year_rate"):"";
	}

}
