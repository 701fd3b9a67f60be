/*
 * Requests function 7806 using the same exchange_type setter pattern: the column is added, a first
 * row is appended when the dataset is empty, and the value is written. A null dataset is ignored.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class NetMeetingListWithStockAccountPacket extends TradePacket {

	public NetMeetingListWithStockAccountPacket() {
		super(7806);
	}

	/**
	 * @param exchangeType 市场代码
	 */
	public void setExchangeType(String exchangeType) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("exchange_type");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("exchange_type", exchangeType);
		}
	}
}
