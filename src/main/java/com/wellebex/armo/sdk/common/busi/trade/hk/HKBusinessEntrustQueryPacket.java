/*
 * Builds a query request under function id ID_HKBUSINESS_ENTRUST_QUERY. setExchangeType and
 * setQueryKind add their columns to the inherited mBizDataset and write into one shared row,
 * appending it only when none exists yet, and getFundAccount reads fund_account from that same
 * dataset.
 */
package com.wellebex.armo.sdk.common.busi.trade.hk;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class HKBusinessEntrustQueryPacket extends TradePacket
{
	public static final int ID_HKBUSINESS_ENTRUST_QUERY = 7768;

	public HKBusinessEntrustQueryPacket() {
        super(ID_HKBUSINESS_ENTRUST_QUERY);
    }
	
	/**
	 * ***********************************************************
	 * 请求发送包
	 * ***********************************************************
	 */

	/**
	 * fetch> set field exchange_type value
	 * 交易所类型
	 */
	@Override
	public void setExchangeType(String value)	{
		if(mBizDataset != null) {
			mBizDataset.addColumn( "exchange_type" );
			if(mBizDataset.getRowCount() == 0)		{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString( "exchange_type", value);
		}
	}

	/**
	 * fetch> set field query_kind value
	 * 查询类型
	 */
	public void setQueryKind(String value)	{
		if(mBizDataset != null) {
			mBizDataset.addColumn( "query_kind" );
			if(mBizDataset.getRowCount() == 0)		{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString( "query_kind", value);
		}
	}

	/**
	 * ***********************************************************
	 * 返回接收包
	 * ***********************************************************
	 */

	/**
	 * fetch> get field fund_account value
	 * 资金账号
	 */
	@Override
	public String getFundAccount()	{
		// Returns an empty string rather than null when mBizDataset is null, so callers cannot
		// tell a missing dataset from an empty field.
		return mBizDataset != null ? mBizDataset.getString("fund_account") : "";
	}


}
