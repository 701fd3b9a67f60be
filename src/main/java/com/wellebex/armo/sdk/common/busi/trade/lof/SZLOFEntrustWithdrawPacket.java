/*
 * Builds function 28902, withdrawing an LOF order. The order is named by its number in entrust_no
 * and its market in exchange_type, and the class offers no getters.
 */
package com.wellebex.armo.sdk.common.busi.trade.lof;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 业务类功能号[28902]: LOF委托撤单
 */
public class SZLOFEntrustWithdrawPacket extends TradePacket {
	public SZLOFEntrustWithdrawPacket(byte[] pPacketContent) {
		super(pPacketContent);
		setFunctionId(28902);
	}

	public SZLOFEntrustWithdrawPacket() {
		super(28902);
	}

	/**
	 * 设置 委托号
	 */
	public void setEntrustNo(String entrustNo) {
		if (mBizDataset != null ) {

			mBizDataset.addColumn("entrust_no");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();

			// entrust_no is an input here, and SZLOFEntrustCommitPacket reads the same column name
			// as its result.
			mBizDataset.updateString("entrust_no", entrustNo);
		}
	}

	/**
	 * 设置 市场代码
	 */
	@Override
	public void setExchangeType(String exchangeType) {
		if (mBizDataset != null ) {

			mBizDataset.addColumn("exchange_type");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();

			mBizDataset.updateString("exchange_type", exchangeType);
		}
	}

}
