/*
 * Fills the request fields for function 9873, each setter storing one named parameter through
 * setInfoByParam of TradePacket. The no-argument constructor starts an empty request. The
 * byte-array constructor wraps received data and then sets the function number to 9873.
 */
package com.wellebex.armo.sdk.common.busi.trade.offer_repurchase;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 报价回购代理转账计划登记（功能号 9873），修改、取消见 9874、9875。
 */
public class AgencyTransferRegister extends TradePacket {

	public AgencyTransferRegister() {
		super(9873);
	}

	public AgencyTransferRegister(byte[] data) {
		super(data);
		setFunctionId(9873);
	}

	public void setBankNo(String value) {
		setInfoByParam("bank_no", value);
	}

	public void setReserveBalance(String value) {
		setInfoByParam("reserve_balance", value);
	}

	public void setMoneyType(String value) {
		setInfoByParam("money_type", value);
	}

	public void setBankPassword(String value) {
		setInfoByParam("bank_password", value);
	}

	public void setBeginDate(String value) {
		setInfoByParam("begin_date", value);
	}

	public void setEndDate(String value) {
		setInfoByParam("end_date", value);
	}

	public void setTransStatus(String value) {
		setInfoByParam("trans_status", value);
	}
}
