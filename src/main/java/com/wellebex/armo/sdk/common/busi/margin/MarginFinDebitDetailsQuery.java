/*
 * Sets up a function 720 query over a start_date to end_date range, with an exchange_type filter.
 * It reads client_id, fund_account and error_info from the reply. Each setter adds its column to
 * the inherited dataset and writes into a single row, creating that row when the dataset has none.
 */
package com.wellebex.armo.sdk.common.busi.margin;

/**
 * 融资融券融资合约流水期间查询
 */
public class MarginFinDebitDetailsQuery extends MarginTradePacket {
	/**
	 * Only a no-argument constructor exists, so this query is only built for sending, with
	 * function id 720.
	 */
	public MarginFinDebitDetailsQuery() {
		super(720);
	}

	public void setEndDate(String endDate) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("end_date");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("end_date", endDate);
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

	public void setStartDate(String startDate) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("start_date");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("start_date", startDate);
		}
	}

	/**
	 * Returns an empty string instead of null when no dataset is attached.
	 */
	public String getClientId() {
		return mBizDataset != null ?  mBizDataset.getString("client_id"):"";
	}

	public String getErrorInfo() {
		return mBizDataset != null ?  mBizDataset.getString("error_info"):"";
	}

	public String getFundAccount() {
		return mBizDataset != null ?  mBizDataset.getString("fund_account"):"";
	}
}
