/*
 * Request and reply for function 500, a transfer between a bank and a margin account. The caller
 * writes session, bank, branch, client, safety, account, three passwords, currency, amount,
 * entrust way, station and direction into one dataset row. The first setter to run appends that
 * row and the later ones update it. The reply is read through getErrorInfo and getErrorNo, both as
 * strings.
 */
package com.wellebex.armo.sdk.common.busi.margin;

/**
 * @功能：两融银证转账
 *
 */
public class MarginBankTransferPacket extends MarginTradePacket {

	/**
	 * Parses through the parent, then sets id 500 to match the send constructor.
	 */
	public MarginBankTransferPacket(byte[] pData) {
		super(pData);
		setFunctionId(500);
	}
	public MarginBankTransferPacket() {
		super(500);
	}
	/**
	 * The column name SessionNo keeps its capitals, as in MarginAccountBalanceQuery.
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
	/**
	 * Unlike MarginAccountBalanceQuery, this class has no bank_account setter; only bank_no
	 * identifies the bank.
	 */
	public void setBankNo(String bank_no) {
		if(mBizDataset != null){
			mBizDataset.addColumn("bank_no");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("bank_no", bank_no);
		}
	}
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
	/**
	 * 设置：资金密码
	 * @param fund_password
	 */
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
	/**
	 * 设置：发生额
	 * @param occur_balance
	 */
	public void setOccurBalance(String occur_balance) {
		// The amount is passed as a string, and this method does no numeric parsing or check on
		// it.
		if(mBizDataset != null){
			mBizDataset.addColumn("occur_balance");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("occur_balance", occur_balance);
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
	/**
	 * 设置：交易密码
	 * @param password
	 */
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
	 * The direction is also passed as free text; this class defines no allowed values for it.
	 */
	public void setTransferDirection(String transfer_direction) {
		if(mBizDataset != null){
			mBizDataset.addColumn("transfer_direction");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("transfer_direction", transfer_direction);
		}
	}

	/**
	 * 获取：错误信息
	 */
	@Override
	public String getErrorInfo(){
		// Returns "" when no dataset exists; error_no below is likewise read as a string.
		return null != mBizDataset ? mBizDataset.getString("error_info") : "";
	}
	/**
	 * 获取：错误代码
	 */
	public String getErrorNo(){
		return null != mBizDataset ? mBizDataset.getString("error_no") : "";
	}
}
