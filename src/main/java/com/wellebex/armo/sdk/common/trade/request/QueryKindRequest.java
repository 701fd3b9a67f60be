/*
 * Builds the function 7724 query request carrying exchange type, query kind and query type. It
 * reads error_info and fund_account back from the same dataset.
 */
package com.wellebex.armo.sdk.common.trade.request;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class QueryKindRequest extends TradeRequest {

	/**
	 * There is no byte-buffer constructor, so this request is only built empty, with packet type
	 * 103 from TradeRequest.
	 */
	public QueryKindRequest(){
		super( 7724 ) ;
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
	
	@Override
	public String getErrorInfo() {
		// Returns an empty string rather than the base class's null when there is no dataset.
		if (m_dsField != null)
			return m_dsField.getString("error_info");
		else
			return "";
	}
	
	public void setQueryKind(String queryKind) {
		if (m_dsField != null) {
			m_dsField.addField("query_kind");
			if(m_dsField.getRowCount()==0)
				m_dsField.appendRow();
			m_dsField.setString("query_kind", queryKind);
		}
	}
	
	public void setQueryType(String queryType) {
		if (m_dsField != null) {
			m_dsField.addField("query_type");
			if(m_dsField.getRowCount()==0)
				m_dsField.appendRow();
			m_dsField.setString("query_type", queryType);
		}
	}
	
	@Override
	public String getFundAccount(){
		if(m_dsField!=null){
			return m_dsField.getString("fund_account");
		}
		return "";
	}
}
