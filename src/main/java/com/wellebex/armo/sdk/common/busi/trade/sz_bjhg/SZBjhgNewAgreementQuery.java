/*
 * Packet for function id 28524, built either empty or from a byte array; in both cases the id ends
 * up as 28524. Setters write agreement_type, exchange_type and stock_account into the one row of
 * mBizDataset, and getters read account_status, fund_account and reserve_balance from it.
 */
package com.wellebex.armo.sdk.common.busi.trade.sz_bjhg;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class SZBjhgNewAgreementQuery extends TradePacket {

	public SZBjhgNewAgreementQuery(byte[] src) {
		super(src);
		this.setFunctionId(28524);
	}
	
	public SZBjhgNewAgreementQuery(){
		super(28524);
	}
	
	public void setAgreementType(String simplevalue) {
		if(mBizDataset!=null) {
			mBizDataset.addColumn("agreement_type");
			// Only a setter called on an empty dataset appends a row.
			if(mBizDataset.getRowCount()==0)
				mBizDataset.appendRow();
			mBizDataset.updateString("agreement_type",simplevalue);
		}
	}
	
	public void setExchangeType(String simplevalue) {
		if(mBizDataset!=null) {
			mBizDataset.addColumn("exchange_type");
			if(mBizDataset.getRowCount()==0)
				mBizDataset.appendRow();
			mBizDataset.updateString("exchange_type",simplevalue);
		}
	}
	
	public void setStockAccount(String simplevalue) {
		if(mBizDataset!=null) {
			mBizDataset.addColumn("stock_account");
			if(mBizDataset.getRowCount()==0)
				mBizDataset.appendRow();
			mBizDataset.updateString("stock_account",simplevalue);
		}
	}
	
	public String getAccountStatus() {
		return mBizDataset!=null?mBizDataset.getString("account_status"):"";
	}
	
	public String getFundAccount() {
		return mBizDataset!=null?mBizDataset.getString("fund_account"):"";
	}
	
	/**
	 * The balance comes back as text, or as an empty string when there is no dataset.
	 */
	public String getReserveBalance() {
		return mBizDataset!=null?mBizDataset.getString("reserve_balance"):"";
	}

}
