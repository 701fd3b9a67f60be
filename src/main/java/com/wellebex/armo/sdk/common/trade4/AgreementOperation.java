/*
 * Builds request 28391 by writing exchange type, agreement type, operation type and stock account,
 * each as a string field in the packet. It has no byte-buffer constructor and no getters of its
 * own.
 */
package com.wellebex.armo.sdk.common.trade4;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class AgreementOperation extends TradeRequest {
	public AgreementOperation() {
		super(28391);
	}

	/**
	 * 设置 交易市场<br>
	 */
	@Override
	public void setExchangeType(String sExchangeType) {
		// Every setter does nothing if the packet is null, so values set while no packet exists
		// are lost without error.
		if (packet != null) {
			packet.addField("exchange_type");
			if (packet.getRowCount() == 0)
				packet.appendRow();
			packet.setString("exchange_type", sExchangeType);
		}
	}

	/**
	 * 设置 协议类型<br>
	 */
	public void setAgreementType(String sAgreementType) {
		if (packet != null) {
			packet.addField("agreement_type");
			if (packet.getRowCount() == 0)
				packet.appendRow();
			packet.setString("agreement_type", sAgreementType);
		}
	}

	/**
	 * 设置 操作类型<br>
	 */
	public void setOpType(String sOpType) {
		if (packet != null) {
			packet.addField("op_type");
			if (packet.getRowCount() == 0)
				packet.appendRow();
			packet.setString("op_type", sOpType);
		}
	}

	/**
	 * 设置 股东代码<br>
	 */
	public void setStockAccount(String sStockAccount) {
		if (packet != null) {
			packet.addField("stock_account");
			if (packet.getRowCount() == 0)
				packet.appendRow();
			packet.setString("stock_account", sStockAccount);
		}
	}
}
