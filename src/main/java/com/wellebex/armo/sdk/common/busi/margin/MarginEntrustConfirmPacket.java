/*
 * Builds and reads the packet for function 302. Each setter writes one named string field into the
 * inherited business dataset. It adds the column and, if the dataset has no rows yet, appends one.
 * The two getters read entrust_no and error_info from the same dataset and return an empty string
 * when there is no dataset. Setters may be called in any order, since each one makes sure a row
 * exists before it writes.
 */
package com.wellebex.armo.sdk.common.busi.margin;

/**
 * 融资融券委托确认
 */
public class MarginEntrustConfirmPacket extends MarginTradePacket {
	/**
	 * Wraps received bytes through the base constructor, then sets the function id to 302 so it
	 * matches the no-argument form.
	 */
	public MarginEntrustConfirmPacket(byte[] buffer) {
		super(buffer);
		setFunctionId(302);
	}

	/**
	 * Starts an outgoing request by passing function id 302 to the base constructor.
	 */
	public MarginEntrustConfirmPacket() {
		super(302);
	}

	/**
	 * The column here is "SessionNo" in mixed case, unlike the snake_case names of the other
	 * fields. MarginLoginPacket.getSessionNo reads the same name, so a login reply's session
	 * number can be passed straight in.
	 */
	public void setSessionNo(String sessionNo) {
		// With no dataset the call does nothing and the value is dropped without any error.
		if (mBizDataset != null) {
			mBizDataset.addColumn("SessionNo");
			// A row is appended only when the count is zero, so all fields go into one row. The
			// first setter called creates row 0 and later setters write into it, whatever their
			// order.
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("SessionNo", sessionNo);
		}
	}

	public void setBranchNo(String branchNo) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("branch_no");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("branch_no", branchNo);
		}
	}

	public void setClientId(String clientId) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("client_id");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("client_id", clientId);
		}
	}

	public void setConfirmFlag(String confirmFlag) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("confirm_flag");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("confirm_flag", confirmFlag);
		}
	}

	public void setEntrustAmount(String entrustAmount) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("entrust_amount");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("entrust_amount", entrustAmount);
		}
	}

	public void setEntrustBs(String entrustBs) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("entrust_bs");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("entrust_bs", entrustBs);
		}
	}

	public void setEntrustPrice(String entrustPrice) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("entrust_price");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("entrust_price", entrustPrice);
		}
	}

	public void setEntrustProp(String entrustProp) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("entrust_prop");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("entrust_prop", entrustProp);
		}
	}

	public void setEntrustSafety(String entrustSafety) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("entrust_safety");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("entrust_safety", entrustSafety);
		}
	}

	public void setExchangeType(String exchangeType) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("exchange_type");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("exchange_type", exchangeType);
		}
	}

	public void setFundAccount(String fundAccount) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("fund_account");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("fund_account", fundAccount);
		}
	}

	public void setOpEntrustWay(String opEntrustWay) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("op_entrust_way");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("op_entrust_way", opEntrustWay);
		}
	}

	public void setOpStation(String opStation) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("op_station");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("op_station", opStation);
		}
	}

	public void setPassword(String password) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("password");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("password", password);
		}
	}

	public void setSeatNo(String seatNo) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("seat_no");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("seat_no", seatNo);
		}
	}

	public void setStockAccount(String stockAccount) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("stock_account");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("stock_account", stockAccount);
		}
	}

	public void setStockCode(String stockCode) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("stock_code");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("stock_code", stockCode);
		}
	}

	/**
	 * Reads the entrust number from the dataset once a reply has been loaded into it. Returns an
	 * empty string, not null, when there is no dataset.
	 */
	public String getEntrustNo() {
		return mBizDataset != null ?  mBizDataset.getString("entrust_no"):"";
	}

	/**
	 * Read the same way as entrust_no. Because a missing dataset also yields an empty string, an
	 * empty result does not on its own show that no error was reported.
	 */
	public String getErrorInfo() {
		return mBizDataset != null ?  mBizDataset.getString("error_info"):"";
	}
}
