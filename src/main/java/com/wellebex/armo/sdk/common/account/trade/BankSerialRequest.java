/*
 * Builds the function 1013 bank request whose reply carries a serial number. Setters write bank
 * password, money type, bank account, bank number and fund account into the inherited packet,
 * adding a record first when count() is 0. getSerialNo and getErrorInfo then read serial_no and
 * error_info back from that packet. Every method checks the packet for null, returning an empty
 * string from readers in that case.
 */
package com.wellebex.armo.sdk.common.account.trade;

/**
 * 功能号1013请求，银行相关业务，返回流水号
 * 
 */
public class BankSerialRequest extends BaseTradeRequest {
	
	public BankSerialRequest() {
		super(1013);
	}
	
	public BankSerialRequest(byte[] buffer) {
		super(buffer);
		setFunctionId(1013);
	}
	
	/**
	 * 设置“银行密码”域的值
	 * 
	 * @param password
	 */
	public void setBankPassword(String password) {
		// The parameter is named password, but it is stored under bank_password.
		if (packet != null) {
			packet.locate("bank_password");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("bank_password", password);
		}
	}
	
	/**
	 * 设置“币种”域的值
	 * 
	 * @param money_type
	 */
	public void setMoneyType(String money_type) {
		if (packet != null) {
			packet.locate("money_type");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("money_type", money_type);
		}
	}
	
	/**
	 * 设置“银行帐号”域的值
	 * 
	 * @param bank_account
	 */
	public void setBankAccount(String bank_account) {
		if (packet != null) {
			packet.locate("bank_account");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("bank_account", bank_account);
		}
	}
	
	/**
	 * 获取“错误信息”域的值
	 * 
	 * @return
	 */
	@Override
	public String getErrorInfo() {
		// Overrides the base reader, which returns null without a packet, so this request yields
		// an empty string instead.
		if (packet != null) {
			return packet.getValue("error_info");
		}
		return "";
	}
	
	/**
	 * 设置“银行代码”域的值
	 * 
	 * @param bank_no
	 */
	public void setBankNo(String bank_no) {
		if (packet != null) {
			packet.locate("bank_no");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("bank_no", bank_no);
		}
	}
	
	/**
	 * 设置“资金账号”域的值
	 * 
	 * @param fund_account
	 */
	public void setFundAccount(String fund_account) {
		if (packet != null) {
			packet.locate("fund_account");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("fund_account", fund_account);
		}
	}
	
	/**
	 * 获取“流水号”域的值
	 * 
	 * @return
	 */
	public String getSerialNo() {
		// Reads serial_no from the packet, or an empty string when there is none.
		if (packet != null) {
			return packet.getValue("serial_no");
		}
		return "";
	}
	
}
