/*
 * Builds requests for function 704, a margin entrust order, and reads back entrust_no or
 * error_info. Setters for stock code, price, amount, entrust_bs and the rest each add their column
 * to the inherited dataset, create its single row on first use and store the string. Getters fall
 * back to an empty string when the dataset is absent. Unlike the 302 packet, it carries no
 * account, password or session fields of its own.
 */
package com.wellebex.armo.sdk.common.busi.margin;

/**
 * 融资融券委托
 */
public class MarginEntrustPacket extends MarginTradePacket {
	/**
	 * Wraps received bytes and sets the function id to 704 after the base constructor runs.
	 */
	public MarginEntrustPacket(byte[] buffer) {
		super(buffer);
		setFunctionId(704);
	}

	public MarginEntrustPacket() {
		super(704);
	}

	public void setDebitSource(String debitSource) {
		// When the dataset is null the value is dropped silently, as in every setter in this
		// class.
		if (mBizDataset != null) {
			mBizDataset.addColumn("debit_source");
			// Only the first setter called creates row 0, so all fields end up in that one row.
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("debit_source", debitSource);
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

	public void setEntrustType(String entrustType) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("entrust_type");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("entrust_type", entrustType);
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

	/**
	 * serial_no is stored as the given string; nothing here generates or checks it.
	 */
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

	public void setStockCode(String stockCode) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("stock_code");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("stock_code", stockCode);
		}
	}

	public String getEntrustNo() {
		return mBizDataset != null ?  mBizDataset.getString("entrust_no"):"";
	}

	public String getErrorInfo() {
		return mBizDataset != null ?  mBizDataset.getString("error_info"):"";
	}
}
