/*
 * Builds the function 7715 trade request carrying an exchange type and an entrust number. Both
 * setters write only when a dataset exists, appending a first row if it is empty, and the
 * byte-buffer constructor sets 7715 after the base constructor runs.
 */
package com.wellebex.armo.sdk.common.trade.request;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class EntrustCancelRequest extends TradeRequest {

	public EntrustCancelRequest(){
		super( 7715 ) ;
	}
	
	public EntrustCancelRequest(byte[] buffer){
		super( buffer ) ;
		this.setFunctionId( 7715 ) ;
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
	
	public void setEntrustNo(String entrustNo) {
		if (m_dsField != null) {
			m_dsField.addField("entrust_no");
			if(m_dsField.getRowCount()==0)
				m_dsField.appendRow();
			m_dsField.setString("entrust_no", entrustNo);
		}
	}

}
