/*
 * Builds a request under the number 28524 and reads back the account's fund account, status and
 * reserve balance from its packet. Each setter writes one named string field into the packet, and
 * each getter reads one field back, falling back to an empty string when there is no packet.
 */
package com.wellebex.armo.sdk.common.trade4;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class AccountStatusQuery extends TradeRequest{ 
	public AccountStatusQuery() {
		super(28524);
	}

	public AccountStatusQuery( byte[] buff ) {
		super(buff);
		// The byte-buffer path sets its number after the superclass constructor runs, matching the
		// one the no-argument constructor passes.
		setFunctionId(28524);
	}
	
	/**设置 交易市场*/
	@Override
	public void setExchangeType(String sExchangeType){
		if(packet!=null) {
			packet.addField("exchange_type");
			if(packet.getRowCount()==0) packet.appendRow();
			packet.setString("exchange_type",sExchangeType);
		}
	}

	/**设置 协议类型*/
	public void setAgreementType(String sAgreementType){
		if(packet!=null) {
			packet.addField("agreement_type");
			if(packet.getRowCount()==0) packet.appendRow();
			packet.setString("agreement_type",sAgreementType);
		}
	}

	/**设置 股票账户*/
	public void setStockAccount(String sStockAccount){
		if(packet!=null) {
			packet.addField("stock_account");
			if(packet.getRowCount()==0) packet.appendRow();
			packet.setString("stock_account",sStockAccount);
		}
	}

	/**
     * 获取 资金帐号
     */
    @Override
    public String getFundAccount(){
    	return packet!=null ? packet.getString("fund_account") : "";
    }
    
    /**
     * 获取 账户状态
     */
    public String getAccountStatus(){
    	return packet!=null ? packet.getString("account_status") : "";
    }

    /**
     * 获取 保留金额
     */
    public String getReserveBalance(){
    	return packet!=null ? packet.getString("reserve_balance") : "";
    }
}
