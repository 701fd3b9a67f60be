/*
 * Request 28390 takes exchange type and agreement type and reports the agreement status and
 * exchange type from its packet.
 */
package com.wellebex.armo.sdk.common.trade4;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class AgreementStatus extends TradeRequest{ 
	public AgreementStatus() {
		super(28390);
	}

	public AgreementStatus( byte[] buff ) {
		super(buff);
		// When built from a raw buffer, the number 28390 is set after the superclass constructor
		// runs on the buffer, so both constructors end with the same number.
		setFunctionId(28390);
	}
	
	/**设置 交易市场*/
	@Override
	public void setExchangeType(String sExchangeType) {
		if (packet != null) {
			packet.addField("exchange_type");
			if (packet.getRowCount() == 0)
				packet.appendRow();
			packet.setString("exchange_type", sExchangeType);
		}
	}

	/**设置 协议类型*/
	public void setAgreementType(String sAgreementType){
		if (packet != null) {
			packet.addField("agreement_type");
			if (packet.getRowCount() == 0)
				packet.appendRow();
			packet.setString("agreement_type", sAgreementType);
		}
	}

	/**获取 协议状态*/
    public String getAgreementStatus(){
    	return packet!=null ? packet.getString("agreement_status") : "";
    }
	
	/** 获取 交易市场*/
	public String getExchangeType() {
		return packet!=null ? packet.getString("exchange_type") : "";
	}
}
