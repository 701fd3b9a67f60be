/*
 * Requests function 7804. setExchangeType adds the exchange_type column, creates a first row if
 * none exists and writes the value; it does nothing when mBizDataset is null.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class NetMeetingListPacket extends TradePacket {
	public NetMeetingListPacket() {
		super(7804);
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
