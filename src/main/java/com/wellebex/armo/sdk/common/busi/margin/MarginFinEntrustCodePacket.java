/*
 * Builds function 700 requests from entrust_prop, exchange_type, stock_account and stock_code. It
 * reads enable_amount, fund_account and error_info from the answer. Each setter adds its column
 * and writes into the single shared row of the inherited dataset. Getters return an empty string
 * if no dataset is attached.
 */
package com.wellebex.armo.sdk.common.busi.margin;

/**
 * 融资融券融资委托代码查询
 */
public class MarginFinEntrustCodePacket extends MarginTradePacket {
	/**
	 * Used for replies: the bytes go to the base class, and the function id is then set to 700.
	 */
	public MarginFinEntrustCodePacket(byte[] buffer) {
		super(buffer);
		setFunctionId(700);
	}

	public MarginFinEntrustCodePacket() {
		super(700);
	}

	/**
	 * Does nothing when the dataset is null; otherwise it creates row 0 if needed and writes into
	 * it.
	 */
	public void setEntrustProp(String entrustProp) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("entrust_prop");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("entrust_prop", entrustProp);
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
	 * enable_amount is returned as the raw string from the dataset, with no conversion to a
	 * number. An empty result can also mean that no dataset is attached.
	 */
	public String getEnableAmount() {
		return mBizDataset != null ?  mBizDataset.getString("enable_amount"):"";
	}

	public String getErrorInfo() {
		return mBizDataset != null ?  mBizDataset.getString("error_info"):"";
	}

	public String getFundAccount() {
		return mBizDataset != null ?  mBizDataset.getString("fund_account"):"";
	}
}
