/*
 * Builds the function 6178 request that sends an exchange type and stock code and reads the
 * stock_name field back, returning an empty string when the packet has no dataset.
 */
package com.wellebex.armo.sdk.common.trade.request;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class StockNameRequest extends TradeRequest {
	public StockNameRequest(){
		super( 6178 ) ;
	}
	
	public StockNameRequest(byte[] buffer){
		super( buffer ) ;
		this.setFunctionId( 6178 ) ;
	}

	@Override
	public void setExchangeType(String exchangeType) {
		if (m_dsField != null) {
			m_dsField.addField("exchange_type");
			// Appending a row only when the count is 0 keeps every field on the single first row,
			// whichever setter runs first.
			if(m_dsField.getRowCount()==0)
				m_dsField.appendRow();
			m_dsField.setString("exchange_type", exchangeType);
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
	// * Function: getStockName()
	// * Returns: 返回股票名称
	public String getStockName() {
		if (m_dsField != null)
			return m_dsField.getString("stock_name");
		else
			return "";
	}

}
