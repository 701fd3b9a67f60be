/*
 * Builds the function 7713 trade request that sends exchange type, entrust property, stock account
 * and stock code, and reads the enable_amount field back. Each setter does nothing when the packet
 * has no dataset. Otherwise it adds its field, appends a row first if the dataset has none, then
 * sets the value. The exchange type override uses this path instead of the base class's putValue.
 */
package com.wellebex.armo.sdk.common.trade.request;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class EnableAmountRequest extends TradeRequest {
	
	public EnableAmountRequest(){
		super( 7713 ) ;
	}
	
	public EnableAmountRequest(byte[] buffer){
		super( buffer ) ;
		// Setting the id after super(buffer) makes 7713 replace any id the base constructor set.
		this.setFunctionId( 7713 ) ;
	}

	@Override
	public void setExchangeType(String exchangeType) {
		if (m_dsField != null) {
			m_dsField.addField("exchange_type");
			if(m_dsField.getRowCount()==0)
				m_dsField.appendRow();
			m_dsField.setString("exchange_type", exchangeType);
		}
	}

	/**
	 * The block trade page (BlockTradeActivity), its one caller, names the market so: the
	 * exchange type, not an account.
	 */
	@Override
	public void setFundAccount(String exchangeType) {
		setExchangeType(exchangeType);
	}

	public void setEntrustProp(String entrustProp) {
		if (m_dsField != null) {
			m_dsField.addField("entrust_prop");
			if(m_dsField.getRowCount()==0)
				m_dsField.appendRow();
			m_dsField.setString("entrust_prop", entrustProp);
		}
	}

	public void setStockAccount(String stockAccount) {
		if (m_dsField != null) {
			m_dsField.addField("stock_account");
			if(m_dsField.getRowCount()==0)
				m_dsField.appendRow();
			m_dsField.setString("stock_account", stockAccount);
		}
	}

	public void setStockCode(String stockCode) {
		if (m_dsField != null) {
			m_dsField.addField("stock_code");
			if(m_dsField.getRowCount()==0)
				m_dsField.appendRow();
			m_dsField.setString("stock_code", stockCode);
		}
	}

	// **************************************************************
	// * Function: getEnableAmount()
	// * Returns: 返回可用数量
	public String getEnableAmount() {
		if (m_dsField != null)
			return m_dsField.getString("enable_amount");
		else
			return "";
	}

}
