/*
 * Packet for function id 28514 with no request fields; its one getter reads fund_account, or
 * returns an empty string when mBizDataset is null.
 */
package com.wellebex.armo.sdk.common.busi.trade.sz_bjhg;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class SZBjhgCashOrderQuery extends TradePacket{

	
	public SZBjhgCashOrderQuery(){
		super(28514);
	}
	
	public String getFundAccount() {
		return mBizDataset!=null?mBizDataset.getString("fund_account"):"";
	}

}
