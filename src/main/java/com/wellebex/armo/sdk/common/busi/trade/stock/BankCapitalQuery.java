/*
 * Builds a request for trade function 405 from login, account and currency fields, and exposes
 * balance figures as strings. Every setter adds its column, appends the first row only when the
 * dataset has none, then writes the string into it, so all fields end up in a single row.
 * money_type is the only column this class both writes and reads, so getMoneyType returns the
 * value setMoneyType stored in that row. With a null dataset every setter is a no-op and every
 * getter returns an empty string.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class BankCapitalQuery extends TradePacket {
	public BankCapitalQuery(byte[] aBizContent) {
		super(aBizContent);
		// This is set after super, so the packet reports 405 regardless of what the parent read
		// from the bytes.
		setFunctionId(405);
	}
	
	public BankCapitalQuery() {
		super(405);
	}

	public void setSessionNo(String sessionNo) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("SessionNo");
			// A row is appended only on an empty dataset, which keeps a single row that setters
			// called in any order update.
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
	
	public String getMoneyType(){
		return mBizDataset != null ? mBizDataset.getString("money_type") : "";
	}
	
	/**
	 * This uses the same add-column and first-row steps as the other setters, so the value lands
	 * in the row getMoneyType reads.
	 */
	public void setMoneyType(String moneyType) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("money_type");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("money_type", moneyType);
		}
	}

	/**
	 * The balances come back as strings, not numbers; callers must parse them and handle the empty
	 * string returned when there is no dataset.
	 */
	public String getAssetBalance() {
		return mBizDataset != null ? mBizDataset.getString("asset_balance")
				: "";
	}

	public String getEnableBalance() {
		return mBizDataset != null ? mBizDataset.getString("enable_balance")
				: "";
	}

	public String getFetchBalance() {
		return mBizDataset != null ? mBizDataset.getString("fetch_balance")
				: "";
	}

	public String getMarketValue() {
		return mBizDataset != null ? mBizDataset.getString("market_value")
				: "";
	}

}
