/*
 * Builds a request for trade function 452 and reads bank-account fields back from the same
 * packet's business dataset. The no-argument constructor starts an outgoing packet. The byte-array
 * constructor wraps received bytes and then fixes the id at 452. Each setter adds its column and
 * appends the dataset's first row only if none exists, so setters can be called in any order and
 * all write into that one row. When mBizDataset is null, setters do nothing and getters return an
 * empty string.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class BankAccountQuery extends TradePacket {
	public BankAccountQuery(byte[] aPacket) {
		super(aPacket);
		// This runs after super, so the id is 452 whatever the parent constructor set from the
		// bytes.
		setFunctionId(452);
	}
	
	public BankAccountQuery() {
		super(452);
	}

	/**
	 * The column is spelled SessionNo, unlike the snake_case names the other setters use, and
	 * renaming it changes which column receives the value.
	 */
	public void setSessionNo(String sessionNo) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("SessionNo");
			// Only the first setter call on an empty dataset appends a row, so later setters
			// update that same row instead of adding new ones.
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("SessionNo", sessionNo);
		}
	}

	public void setBranchNo(String branchNo) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("branch_no");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("branch_no", branchNo);
		}
	}

	public void setClientId(String clientId) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("client_id");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("client_id", clientId);
		}
	}

	public void setEntrustSafety(String entrustSafety) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("entrust_safety");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("entrust_safety", entrustSafety);
		}
	}

	public void setFundAccount(String fundAccount) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("fund_account");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("fund_account", fundAccount);
		}
	}

	public void setOpEntrustWay(String opEntrustWay) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("op_entrust_way");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("op_entrust_way", opEntrustWay);
		}
	}

	public void setOpStation(String opStation) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("op_station");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("op_station", opStation);
		}
	}

	public void setPassword(String password) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("password");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("password", password);
		}
	}

	/**
	 * No setter here writes the columns these getters read. Each getter falls back to an empty
	 * string only when there is no dataset; otherwise it returns whatever getString yields for
	 * that column.
	 */
	public String getBankNo() {
		return mBizDataset != null ? mBizDataset.getString("bank_no") : "";
	}

	public String getMoneyType() {
		return mBizDataset != null ? mBizDataset.getString("money_type") : "";
	}

	public String getBankAccount() {
		return mBizDataset != null ? mBizDataset.getString("bank_account")
				: "";
	}

	public String getBankName() {
		return mBizDataset != null ? mBizDataset.getString("bank_name") : "";
	}

	public String getBankPasswordRequire() {
		return mBizDataset != null ? mBizDataset
				.getString("bank_password_require") : "";
	}
	
	public String getShowpassword(){
		return mBizDataset!=null?mBizDataset.getString("showpassword"):"";
		
	}

	
	
}
