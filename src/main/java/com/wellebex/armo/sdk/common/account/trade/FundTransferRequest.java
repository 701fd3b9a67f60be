/*
 * Builds the function 1011 bank transfer request. Setters write amount, money type, fund account,
 * fund and bank passwords, bank number and transfer direction into the inherited packet.
 * getErrorInfo and getErrorNo2 read the error fields back and return an empty string without a
 * packet. The base getErrorNo is still inherited and returns null in that case, so callers pick
 * the variant matching the result they expect.
 */
package com.wellebex.armo.sdk.common.account.trade;

/**
 * 银行转账业务 <br>
 * 
 */
public class FundTransferRequest extends BaseTradeRequest {
	
	public FundTransferRequest() {
		super(1011);
	}
	
	/**
	 * Sets 1011 after the base constructor has handled the buffer and fixed the packet type to
	 * 111.
	 */
	public FundTransferRequest(byte[] buffer) {
		super(buffer);
		setFunctionId(1011);
	}
	
	/**
	 * 设置“发生金额”域的值
	 * 
	 * @param occur_balance
	 */
	public void setOccurBalance(String occur_balance) {
		// The amount is passed through as text, unvalidated; "500" is stored as "500".
		if (packet != null) {
			packet.locate("occur_balance");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("occur_balance", occur_balance);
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
	 * 获取“错误信息”域的值
	 * 
	 * @return
	 */
	@Override
	public String getErrorInfo() {
		// Overrides the base reader so a missing packet yields an empty string rather than null.
		if (packet != null) {
			return packet.getValue("error_info");
		}
		return "";
	}
	
	/**
	 * 设置“资金密码”域的值
	 * 
	 * @param fund_password
	 */
	public void setFundPassword(String fund_password) {
		if (packet != null) {
			packet.locate("fund_password");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("fund_password", fund_password);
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
	 * 设置“转账方向”域的值
	 * 
	 * @param transfer_direction
	 */
	public void setTransferDirection(String transfer_direction) {
		// The direction is written exactly as given; this class does not check it against any set
		// of values.
		if (packet != null) {
			packet.locate("transfer_direction");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("transfer_direction", transfer_direction);
		}
	}
	
	/**
	 * 设置“银行密码”域的值
	 * 
	 * @param bank_password
	 */
	public void setBankPassword(String bank_password) {
		if (packet != null) {
			packet.locate("bank_password");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("bank_password", bank_password);
		}
	}
	
	/**
	 * 获取“错误代码”域的值，未设置时返回空串
	 * 
	 * @return
	 */
	public String getErrorNo2() {
		// Reads the same error_no field as the inherited getErrorNo but returns an empty string
		// instead of null when there is no packet.
		if (packet != null) {
			return packet.getValue("error_no");
		}
		return "";
	}
	
}
