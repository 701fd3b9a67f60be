/*
 * Request 28523 changes a reserved amount: the caller supplies exchange type, action, agreement
 * type, the reserve amount and the stock account, all as packet strings. It defines no getters of
 * its own.
 */
package com.wellebex.armo.sdk.common.trade4;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class ReserveBalanceOp extends TradeRequest{ 
	public ReserveBalanceOp() {
		super(28523);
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

	/**设置 操作类型*/
	public void setActionIn(String sActionIn){
		if(packet!=null) {
			packet.addField("action_in");
			if(packet.getRowCount()==0) packet.appendRow();
			// The action is written under action_in, the same field name the other action-flag
			// requests in this package use.
			packet.setString("action_in",sActionIn);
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

	/**设置 保留金额*/
	public void setReserveBalance(String sReserveBalance){
		if(packet!=null) {
			packet.addField("reserve_balance");
			if(packet.getRowCount()==0) packet.appendRow();
			// The amount is passed through as given text, so formatting such as decimal places is
			// the caller's responsibility.
			packet.setString("reserve_balance",sReserveBalance);
		}
	}

	/**设置 股东账号*/
	public void setStockAccount(String sStockAccount){
		if(packet!=null) {
			packet.addField("stock_account");
			if(packet.getRowCount()==0) packet.appendRow();
			packet.setString("stock_account",sStockAccount);
		}
	}
}
