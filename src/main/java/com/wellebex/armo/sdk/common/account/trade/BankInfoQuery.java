/*
 * Builds the bank information query for function 452 on the message-type 111 base. Money type and
 * bank number are written into the packet, and money type, bank number, bank account, bank
 * password requirement and bank name are read from it. Each accessor is guarded by a null check,
 * so writes are skipped and reads give an empty string with no packet.
 */
package com.wellebex.armo.sdk.common.account.trade;

/**
 * 银行信息查询 <br>
 * 
 */
public class BankInfoQuery extends BaseTradeRequest {
	
	public BankInfoQuery() {
		super(452);
	}
	
	/**
	 * Sets 452 after the base constructor, which has already fixed the packet type to 111.
	 */
	public BankInfoQuery(byte[] buffer) {
		super(buffer);
		setFunctionId(452);
	}
	
	/**
	 * 设置“币种”域的值
	 * 
	 * @param money_type
	 */
	public void setMoneyType(String money_type) {
		// Adds a record only when count() returns 0, then writes the value; a null packet skips
		// the write.
		if (packet != null) {
			packet.locate("money_type");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("money_type", money_type);
		}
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
	 * 获取“币种”域的值
	 * 
	 * @return
	 */
	public String getMoneyType() {
		if (packet != null) {
			return packet.getValue("money_type");
		}
		return "";
	}
	
	/**
	 * 获取“银行代码”域的值
	 * 
	 * @return
	 */
	public String getBankNo() {
		if (packet != null) {
			return packet.getValue("bank_no");
		}
		return "";
	}
	
	/**
	 * 获取“银行帐号”域的值
	 * 
	 * @return
	 */
	public String getBankAccount() {
		// Returns an empty string without a packet, unlike the base error readers, which return
		// null in that case.
		if (packet != null) {
			return packet.getValue("bank_account");
		}
		return "";
	}
	
	/**
	 * 获取“查询银行密码要求”域的值
	 * 
	 * @return
	 */
	public String getBankPasswordRequire() {
		if (packet != null) {
			return packet.getValue("bank_password_require");
		}
		return "";
	}
	
	/**
	 * 获取“银行名称”域的值
	 * 
	 * @return
	 */
	public String getBankName() {
		if (packet != null) {
			return packet.getValue("bank_name");
		}
		return "";
	}
	
}
