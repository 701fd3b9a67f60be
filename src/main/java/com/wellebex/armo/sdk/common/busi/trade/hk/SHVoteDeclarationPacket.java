/*
 * Builds or reads the packet for function 9994, a vote declaration, whose fields are named string
 * columns in the inherited business dataset. Every setter follows the same three steps: add its
 * column, append a row only if the dataset is empty, then write the value. The one getter reads
 * the contract number back from a reply. When the dataset is null, setters change nothing, so
 * values are only recorded on a packet whose dataset exists.
 */
package com.wellebex.armo.sdk.common.busi.trade.hk;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 业务类功能号[9994]: 投票申报
 */
public class SHVoteDeclarationPacket extends TradePacket {
	public SHVoteDeclarationPacket(byte[] pPacketContent) {
		super(pPacketContent);
		// The id is set after the parent constructor has taken the raw bytes, so the packet
		// reports 9994 once construction returns.
		setFunctionId(9994);
	}

	public SHVoteDeclarationPacket() {
		super(9994);
	}

	/**
	 * 设置 可赞同投票额度
	 */
	public void setHkdcApproveAmount(String hkdcApproveAmount) {
		if (mBizDataset != null ) {

			mBizDataset.addColumn("hkdc_approve_amount");
			// Only the first setter called on an empty dataset appends a row. Later setters find
			// one row already present and append none, so all fields of this packet are written
			// with a single row in place. For example, setStockAccount then setHkdcWaiveAmount
			// gives one append, not two.
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();

			mBizDataset.updateString("hkdc_approve_amount", hkdcApproveAmount);
		}
	}

	/**
	 * 设置 投票申报标的标识
	 */
	public void setHkdcMmotionId(String hkdcMmotionId) {
		if (mBizDataset != null ) {

			mBizDataset.addColumn("hkdc_motion_id");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();

			// The value is stored under the column hkdc_motion_id. Callers of setHkdcMmotionId are
			// setting that column.
			mBizDataset.updateString("hkdc_motion_id", hkdcMmotionId);
		}
	}

	/**
	 * 设置 可反对票数
	 */
	public void setHkdcOpposeAmount(String hkdcOpposeAmount) {
		if (mBizDataset != null ) {

			mBizDataset.addColumn("hkdc_oppose_amount");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();

			mBizDataset.updateString("hkdc_oppose_amount", hkdcOpposeAmount);
		}
	}

	/**
	 * 设置 海外招股数据标识
	 */
	public void setHkdcPlacardId(String hkdcPlacardId) {
		if (mBizDataset != null ) {

			mBizDataset.addColumn("hkdc_placard_id");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();

			mBizDataset.updateString("hkdc_placard_id", hkdcPlacardId);
		}
	}

	/**
	 * 设置 证券账号
	 */
	public void setStockAccount(String stockAccount) {
		if (mBizDataset != null ) {

			mBizDataset.addColumn("stock_account");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();

			mBizDataset.updateString("stock_account", stockAccount);
		}
	}

	/**
	 * 设置 可弃权票数
	 */
	public void setHkdcWaiveAmount(String hkdcWaiveAmount) {
		if (mBizDataset != null ) {

			mBizDataset.addColumn("hkdc_waive_amount");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();

			mBizDataset.updateString("hkdc_waive_amount", hkdcWaiveAmount);
		}
	}

	/**
	 * 设置 交易市场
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

	/**
	 * 设置 委托类型
	 */
	public void setEntrustType(String entrustType) {
		if (mBizDataset != null ) {

			mBizDataset.addColumn("entrust_type");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();

			mBizDataset.updateString("entrust_type", entrustType);
		}
	}

	/**
	 * 获取 合同号
	 */
	public String getEntrustNo() {
		// Gives an empty string when there is no dataset. Otherwise it returns whatever the
		// entrust_no column holds.
		return mBizDataset != null ? mBizDataset.getString("entrust_no") : "";
	}
}
