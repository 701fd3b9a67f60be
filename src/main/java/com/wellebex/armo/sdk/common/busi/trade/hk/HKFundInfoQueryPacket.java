package com.wellebex.armo.sdk.common.busi.trade.hk;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Function 7767, reply fields only. Every balance is returned as the raw string from the dataset,
 * not as a number.
 */
public class HKFundInfoQueryPacket extends TradePacket
{
	public static final int ID_HKFUND_INFO_QUERY = 7767;

	public HKFundInfoQueryPacket(byte[] buff) {
        super(buff);
		// Applied after super(buff), so the id is set over whatever the buffer constructor
		// produced.
		setFunctionId( ID_HKFUND_INFO_QUERY );
    }

	public HKFundInfoQueryPacket() {
        super(ID_HKFUND_INFO_QUERY);
    }
	
	/**
	 * ***********************************************************
	 * 返回接收包
	 * ***********************************************************
	 */

	/**
	 * fetch> get field asset_balance value
	 * 总资产
	 */
	public String getAssetBalance()	{
		// Each getter returns an empty string when mBizDataset is null, so callers must handle
		// that before parsing.
		return mBizDataset != null ? mBizDataset.getString("asset_balance") : "";
	}

	/**
	 * fetch> get field current_balance value
	 * 当前余额
	 */
	public String getCurrentBalance()	{
		return mBizDataset != null ? mBizDataset.getString("current_balance") : "";
	}

	/**
	 * fetch> get field enable_balance value
	 * 可用金额
	 */
	public String getEnableBalance()	{
		return mBizDataset != null ? mBizDataset.getString("enable_balance") : "";
	}

	/**
	 * fetch> get field enable_balance_g value
	 */
	public String getEnableBalanceG()	{
		return mBizDataset != null ? mBizDataset.getString("enable_balance_g") : "";
	}

	/**
	 * fetch> get field entrust_frozen_balance value
	 * 委托冻结金额
	 */
	public String getEntrustFrozenBalance()	{
		return mBizDataset != null ? mBizDataset.getString("entrust_frozen_balance") : "";
	}

	/**
	 * fetch> get field fetch_balance value
	 * 可取金额
	 */
	public String getFetchBalance()	{
		return mBizDataset != null ? mBizDataset.getString("fetch_balance") : "";
	}

	/**
	 * fetch> get field market_value value
	 * 当前市值
	 */
	public String getMarketValue()	{
		return mBizDataset != null ? mBizDataset.getString("market_value") : "";
	}

	/**
	 * fetch> get field money_type value
	 * 货币类型
	 */
	public String getMoneyType()	{
		return mBizDataset != null ? mBizDataset.getString("money_type") : "";
	}


}
