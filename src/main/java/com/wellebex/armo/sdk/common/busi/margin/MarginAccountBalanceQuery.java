/*
 * Request and reply for function 502, which queries a margin account's bank balance. Each setter
 * writes its column into the first row of mBizDataset and creates that row on first use, so the
 * setters may be called in any order. After the reply arrives, the getters read error_info,
 * error_no and serial_no as strings.
 */
package com.wellebex.armo.sdk.common.busi.margin;

/**
 * @功能：两融查询银行余额
 *
 */
public class MarginAccountBalanceQuery extends MarginTradePacket {

	/**
	 * Parses through the parent, then stamps 502 so the reply carries the send constructor's id.
	 */
	public MarginAccountBalanceQuery(byte[] pData) {
		super(pData);
		setFunctionId(502);
	}
	public MarginAccountBalanceQuery() {
		super(502);
	}
	/**
	 * Writes to the column SessionNo, which is spelled with capitals unlike the snake_case columns
	 * around it.
	 */
	@Override
	public void setSessionNo(String SessionNo) {
		if(mBizDataset != null){
			mBizDataset.addColumn("SessionNo");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("SessionNo", SessionNo);
		}
	}
	public void setBankAccount(String bank_account) {
		if(mBizDataset != null){
			mBizDataset.addColumn("bank_account");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("bank_account", bank_account);
		}
	}
	public void setBankNo(String bank_no) {
		if(mBizDataset != null){
			mBizDataset.addColumn("bank_no");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("bank_no", bank_no);
		}
	}
	/**
	 * The bank password goes into bank_password, separate from the fund_password and password
	 * columns set below.
	 */
	public void setBankPassword(String BankPassword) {
		if(mBizDataset != null){
			mBizDataset.addColumn("bank_password");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("bank_password", BankPassword);
		}
	}
	@Override
	public void setBranchNo(String branch_no) {
		if(mBizDataset != null){
			mBizDataset.addColumn("branch_no");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("branch_no", branch_no);
		}
	}
	@Override
	public void setClientId(String client_id) {
		if(mBizDataset != null){
			mBizDataset.addColumn("client_id");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("client_id", client_id);
		}
	}
	@Override
	public void setEntrustSafety(String entrust_safety) {
		if(mBizDataset != null){
			mBizDataset.addColumn("entrust_safety");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("entrust_safety", entrust_safety);
		}
	}
	@Override
	public void setFundAccount(String fund_account) {
		if(mBizDataset != null){
			mBizDataset.addColumn("fund_account");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("fund_account", fund_account);
		}
	}
	public void setFundPassword(String fund_password) {
		if(mBizDataset != null){
			mBizDataset.addColumn("fund_password");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("fund_password", fund_password);
		}
	}
	public void setMoneyType(String money_type) {
		if(mBizDataset != null){
			mBizDataset.addColumn("money_type");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("money_type", money_type);
		}
	}
	@Override
	public void setOpEntrustWay(String op_entrust_way) {
		if(mBizDataset != null){
			mBizDataset.addColumn("op_entrust_way");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("op_entrust_way", op_entrust_way);
		}
	}
	@Override
	public void setOpStation(String op_station) {
		if(mBizDataset != null){
			mBizDataset.addColumn("op_station");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("op_station", op_station);
		}
	}
	@Override
	public void setPassword(String password) {
		if(mBizDataset != null){
			mBizDataset.addColumn("password");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("password", password);
		}
	}
	

	/**
	 * 获取：错误信息
	 */
	@Override
	public String getErrorInfo(){
		// All three getters return Strings, or "" when no dataset exists. Here error_no is read as
		// text, whereas MacsUploadMyStockPacket reads it as a long.
		return null != mBizDataset ? mBizDataset.getString("error_info") : "";
	}
	
	/**
	 * 获取：错误代码
	 */
	public String getErrorNo(){
		return null != mBizDataset ? mBizDataset.getString("error_no") : "";
	}
	
	/**
	 * 获取：业务内部委托号 
	 */
	public String getSerialNo(){
		// Reads serial_no, the internal entrust number.
		return null != mBizDataset ? mBizDataset.getString("serial_no") : "";
	}
}
