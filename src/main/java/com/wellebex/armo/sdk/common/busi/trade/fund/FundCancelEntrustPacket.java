/*
 * Request for function 7404 with one field, entrust_no, written into m_dsField only when m_dsField
 * is not null.
 */
package com.wellebex.armo.sdk.common.busi.trade.fund;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 基金委托撤单，功能号 7404。
 */
public class FundCancelEntrustPacket extends TradeRequest {

	public FundCancelEntrustPacket() {
		super(7404);
	}

	public FundCancelEntrustPacket(byte[] data) {
		super(data);
		setFunctionId(7404);
	}

	public void setEntrustNo(String value) {
		if (m_dsField != null)
			m_dsField.putValue("entrust_no", value);
	}
}
