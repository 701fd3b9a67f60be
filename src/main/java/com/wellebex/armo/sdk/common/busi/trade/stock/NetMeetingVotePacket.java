/*
 * Requests function 28558. setExchangeType registers exchange_type, appends a row only when the
 * dataset is empty, then writes the value, and skips all of this if mBizDataset is null.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class NetMeetingVotePacket extends TradePacket {
	public NetMeetingVotePacket() {
		super(28558);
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
