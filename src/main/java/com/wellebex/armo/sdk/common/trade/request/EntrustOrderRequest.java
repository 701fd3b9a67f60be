/*
 * Builds the function 7714 trade request for placing an entrust. Each setter writes one named
 * string field of the order into the packet's dataset, and getEntrustNo reads entrust_no back.
 * Every setter follows the same steps: skip when the dataset is null, add the field, append a row
 * if none exists yet, then set the value. All values pass as strings, and nothing here parses or
 * checks them.
 */
package com.wellebex.armo.sdk.common.trade.request;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class EntrustOrderRequest extends TradeRequest {

	public EntrustOrderRequest(){
		super( 7714 ) ;
	}
	
	public EntrustOrderRequest(byte[] buffer){
		super( buffer ) ;
		// 7714 is set after super(buffer), so it replaces any function id the base constructor
		// set.
		this.setFunctionId( 7714 ) ;
	}

	@Override
	public void setExchangeType(String exchangeType) {
		// Overrides the base setter, which is deprecated and writes with putValue, so
		// exchange_type goes through the same addField and appendRow steps as the other fields.
		if (m_dsField != null) {
			m_dsField.addField("exchange_type");
			if(m_dsField.getRowCount()==0)
				m_dsField.appendRow();
			m_dsField.setString("exchange_type", exchangeType);
		}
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
	// * Function: getEntrustNo()
	// * Returns: 返回委托编号
	public String getEntrustNo() {
		// With no dataset this returns an empty string rather than null.
		if (m_dsField != null)
			return m_dsField.getString("entrust_no");
		else
			return "";
	}
	
	/**
	 * Price and amount are sent exactly as given, with no formatting or range check here.
	 */
	public void setEntrustPrice(String entrustPrice) {
		if (m_dsField != null) {
			m_dsField.addField("entrust_price");
			if(m_dsField.getRowCount()==0)
				m_dsField.appendRow();
			m_dsField.setString("entrust_price", entrustPrice);
		}
	}
	
	public void setEntrustAmount(String entrustAmount) {
		if (m_dsField != null) {
			m_dsField.addField("entrust_amount");
			if(m_dsField.getRowCount()==0)
				m_dsField.appendRow();
			m_dsField.setString("entrust_amount", entrustAmount);
		}
	}
	
	public void setEntrustBs(String entrustBs) {
		if (m_dsField != null) {
			m_dsField.addField("entrust_bs");
			if(m_dsField.getRowCount()==0)
				m_dsField.appendRow();
			m_dsField.setString("entrust_bs", entrustBs);
		}
	}
	
	public void setRelationName(String relationName) {
		if (m_dsField != null) {
			m_dsField.addField("relation_name");
			if(m_dsField.getRowCount()==0)
				m_dsField.appendRow();
			m_dsField.setString("relation_name", relationName);
		}
	}
	
	public void setRelationTel(String relationTel) {
		if (m_dsField != null) {
			m_dsField.addField("relation_tel");
			if(m_dsField.getRowCount()==0)
				m_dsField.appendRow();
			m_dsField.setString("relation_tel", relationTel);
		}
	}
	
	public void setPropSeatNo(String propSeatNo) {
		if (m_dsField != null) {
			m_dsField.addField("prop_seat_no");
			if(m_dsField.getRowCount()==0)
				m_dsField.appendRow();
			m_dsField.setString("prop_seat_no", propSeatNo);
		}
	}
	
	public void setCbpconferId(String cbpconferId) {
		if (m_dsField != null) {
			m_dsField.addField("cbpconfer_id");
			if(m_dsField.getRowCount()==0)
				m_dsField.appendRow();
			m_dsField.setString("cbpconfer_id", cbpconferId);
		}
	}
	
	public void setConfirmFlag(String confirmFlag) {
		if (m_dsField != null) {
			m_dsField.addField("confirm_flag");
			if(m_dsField.getRowCount()==0)
				m_dsField.appendRow();
			m_dsField.setString("confirm_flag", confirmFlag);
		}
	}
	
}
