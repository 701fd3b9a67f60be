/*
 * Builds a function 715 query filtered by exchange_type and stock_code and reads error_info from
 * the reply. Both setters write into one shared dataset row, created on first use.
 */
package com.wellebex.armo.sdk.common.busi.margin;

/**
 * 融资融券担保品信息查询
 */
public class MarginFinSecuAssureInfoQuery extends MarginTradePacket {
	/**
	 * Sends with function id 715; there is no constructor that takes received bytes.
	 */
	public MarginFinSecuAssureInfoQuery() {
		super(715);
	}

	public void setExchangeType(String exchangeType) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("exchange_type");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("exchange_type", exchangeType);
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

	public String getErrorInfo() {
		return mBizDataset != null ?  mBizDataset.getString("error_info"):"";
	}
}
