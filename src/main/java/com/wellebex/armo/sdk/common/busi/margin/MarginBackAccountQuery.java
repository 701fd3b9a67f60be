/*
 * Deprecated request and reply for function 452, which lists a margin account's bank accounts. The
 * setters write op_entrust_way, op_station, branch_no, fund_account, password, money_type and
 * bank_no into the single dataset row. The getters read money type, bank number and name, account,
 * showpassword and bank_password_require from the reply as strings.
 */
package com.wellebex.armo.sdk.common.busi.margin;

/**
* 两融银行账户查询
*/
@Deprecated
public class MarginBackAccountQuery extends MarginTradePacket {
	/**
	 * The parent parses first, then id 452 is set to match the send constructor.
	 */
	public MarginBackAccountQuery(byte[] pData) {
		super(pData);
		setFunctionId(452);
	}
	public MarginBackAccountQuery() {
		super(452);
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
	public void setBranchNo(String branch_no) {
		if(mBizDataset != null){
			mBizDataset.addColumn("branch_no");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("branch_no", branch_no);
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
	 * money_type and bank_no each have a setter and a getter, so the same column is written in the
	 * request and read from the reply.
	 */
	public String getMoneyType() {
		return null != mBizDataset ? mBizDataset.getString("money_type") : "";
	}
	public void setMoneyType(String money_type) {
		if(mBizDataset != null){
			mBizDataset.addColumn("money_type");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("money_type", money_type);
		}
	}
	public String getBankNo() {
		return null != mBizDataset ? mBizDataset.getString("bank_no") : "";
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
	 * Returned as raw text for the caller to interpret, or "" when no dataset exists.
	 */
	public String getShowpassword() {
		return null != mBizDataset ? mBizDataset.getString("showpassword") : "";
	}
	
	public String getBankName() {
		return null != mBizDataset ? mBizDataset.getString("bank_name") : "";
	}
	
	public String getBankAccount(){
		return null != mBizDataset ? mBizDataset.getString("bank_account") : "";
	}
	
	/**
	 * Like the other getters, this yields "" rather than null when mBizDataset is missing.
	 */
	public String getBankPasswordRequire(){
		return null != mBizDataset ? mBizDataset.getString("bank_password_require") : "";
	}
	
}
