/*
 * Builds function 707 direct-repayment requests from money_type, occur_balance, pay_type,
 * serial_no and stock_account. It reads entrust_no, serial_no and error_info from the reply. Each
 * setter stores one string in the single row of the inherited dataset, adding that row if none
 * exists. Every method does nothing, or returns an empty string, when the dataset is null.
 */
package com.wellebex.armo.sdk.common.busi.margin;

/**
 * 融资融券直接还款
 */
public class MarginFinReturnPacket extends MarginTradePacket {
	/**
	 * Wraps received bytes, then sets the function id to 707 after the base constructor.
	 */
	public MarginFinReturnPacket(byte[] buffer) {
		super(buffer);
		setFunctionId(707);
	}

	public MarginFinReturnPacket() {
		super(707);
	}

	public void setMoneyType(String moneyType) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("money_type");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("money_type", moneyType);
		}
	}

	/**
	 * The amount is passed as a string and stored unchanged; there is no parsing or range check
	 * here.
	 */
	public void setOccurBalance(String occurBalance) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("occur_balance");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("occur_balance", occurBalance);
		}
	}

	public void setPayType(String payType) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("pay_type");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("pay_type", payType);
		}
	}

	public void setSerialNo(String serialNo) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("serial_no");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("serial_no", serialNo);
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

	public String getEntrustNo() {
		return mBizDataset != null ?  mBizDataset.getString("entrust_no"):"";
	}

	public String getErrorInfo() {
		return mBizDataset != null ?  mBizDataset.getString("error_info"):"";
	}

	/**
	 * Reads the serial_no column, the same column name that setSerialNo writes.
	 */
	public String getSerialNo() {
		return mBizDataset != null ?  mBizDataset.getString("serial_no"):"";
	}
}
