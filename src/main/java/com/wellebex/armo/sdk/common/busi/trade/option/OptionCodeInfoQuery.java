/*
 * Queries function 9100 by option_code and stock_code and reads the option's details back as
 * strings from mBizDataset, with four order quantity limits fetched through getInfoByParam
 * instead. The setters share the usual pattern: add the column, create the row if the dataset is
 * empty, then write the value.
 */
package com.wellebex.armo.sdk.common.busi.trade.option;

public class OptionCodeInfoQuery extends OptionTradePacket {

    public OptionCodeInfoQuery(byte[] sData) {
        super(sData);
        // 9100 is set after super(sData), matching the no-argument constructor.
        setFunctionId(9100);
    }

    public OptionCodeInfoQuery() {
        super(9100);
    }

    public void setOptionCode(String optionCode) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("option_code");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("option_code", optionCode);
        }
    }

    public void setStockCode(String stockCode) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("stock_code");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("stock_code", stockCode);
        }
    }

    /**
     * 获得：交易所类别
     * 属性ID:exchange_type
     */
    public String getExchangeType() {
        return mBizDataset != null ? mBizDataset.getString("exchange_type") : "";
    }

    /**
     * 获得：行权结束日期(YYYYMMDD)
     * 属性ID:exe_end_date
     */
    public String getExeEndDate() {
        // The date comes back as the raw YYYYMMDD string from the dataset; no parsing is done
        // here.
        return mBizDataset != null ? mBizDataset.getString("exe_end_date") : "";
    }

    /**
     * 获得：行权价格
     * 属性ID:exercise_price
     */
    public String getExercisePrice() {
        return mBizDataset != null ? mBizDataset.getString("exercise_price") : "";
    }

    /**
     * 获得：期权代码
     * 属性ID:option_code
     */
    public String getOptionCode() {
        return mBizDataset != null ? mBizDataset.getString("option_code") : "";
    }

    /**
     * 获得：期权名称
     * 属性ID:option_name
     */
    public String getOptionName() {
        return mBizDataset != null ? mBizDataset.getString("option_name") : "";
    }

    /**
     * 获得：权类别
     * 属性ID:option_type
     */
    public String getOptionType() {
        return mBizDataset != null ? mBizDataset.getString("option_type") : "";
    }

	/**
	 * 限价单笔委托上限
	 */
	public String getLimitHighAmount() {
		// The limit getters go through getInfoByParam with the key instead of reading mBizDataset
		// directly, so they do not use the null-dataset check the other getters have.
		return getInfoByParam("limit_high_amount");
	}

	/**
	 * 限价单笔委托下限
	 */
	public String getLimitLowAmount() {
		return getInfoByParam("limit_low_amount");
	}

	/**
	 * 市价单笔委托上限
	 */
	public String getMktHighAmount() {
		return getInfoByParam("mkt_high_amount");
	}

	/**
	 * 市价单笔委托下限
	 */
	public String getMktLowAmount() {
		return getInfoByParam("mkt_low_amount");
	}
}
