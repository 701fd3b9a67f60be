/*
 * Builds the query for today's LOF orders, function 28903, with a position string and a query type
 * as inputs. Only the no-argument constructor exists, so this class is not built from raw bytes.
 */
package com.wellebex.armo.sdk.common.busi.trade.lof;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 业务类功能号[28903]: LOF当日委托查询
 */
public class SZLOFTodayEntrustQueryPacket extends TradePacket {
	public SZLOFTodayEntrustQueryPacket() {
		super(28903);
	}

	/**
	 * 设置 位置定位串
	 */
	public void setActionIn(String actionIn) {
		if (mBizDataset != null ) {

			mBizDataset.addColumn("action_in");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();

			// action_in is written to the same single row as query_type, whichever setter is
			// called first.
			mBizDataset.updateString("action_in", actionIn);
		}
	}

	/**
	 * 设置 查询类别
	 */
	public void setQueryType(String queryType) {
		if (mBizDataset != null ) {

			mBizDataset.addColumn("query_type");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();

			mBizDataset.updateString("query_type", queryType);
		}
	}

	/**
	 * 获取 资金账号
	 */
	@Override
	public String getFundAccount() {
		// Overrides the parent getter to read fund_account from this packet's dataset, giving an
		// empty string when there is none.
		return mBizDataset != null ? mBizDataset.getString("fund_account") : "";
	}
}
