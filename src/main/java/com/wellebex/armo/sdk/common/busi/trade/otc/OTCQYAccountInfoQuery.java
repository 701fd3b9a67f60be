/*
 * Builds a packet with function id 13016 that takes an exchange type as input and reads exchange
 * type, fund account, main flag, seat number and stock account from mBizDataset, each getter
 * yielding an empty string when the dataset is null.
 */
package com.wellebex.armo.sdk.common.busi.trade.otc;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 查询当前挂接的账户信息
 * 
 */
public class OTCQYAccountInfoQuery extends TradePacket {
    /**
     * Wraps the buffer and then sets function id 13016, the value the no-argument constructor also
     * hands to the superclass.
     */
    public OTCQYAccountInfoQuery(byte[] buffer) {
        super(buffer);
        setFunctionId(13016);
    }

    public OTCQYAccountInfoQuery() {
        super(13016);
    }

    @Override
    public void setExchangeType(String value) {
        // Silently ignored when mBizDataset is null; a row is appended only when the dataset has
        // none, so one row is kept.
        if (mBizDataset != null) {
            mBizDataset.addColumn("exchange_type");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("exchange_type", value);
        }
    }


    /**
     * Reads the same exchange_type column the setter writes, so before any reply it returns
     * whatever value was set here.
     */
    public String getExchangeType() {
        return mBizDataset != null ? mBizDataset.getString("exchange_type") : "";
    }

    /**
     * 资金账号
     * 
     * @return
     */
    @Override
    public String getFundAccount() {
        return mBizDataset != null ? mBizDataset.getString("fund_account") : "";
    }

    /**
     * Returns main_flag as a raw string, or an empty string when the dataset is null.
     */
    public String getMainFlag() {
        return mBizDataset != null ? mBizDataset.getString("main_flag") : "";
    }

    public String getSeatNo() {
        return mBizDataset != null ? mBizDataset.getString("seat_no") : "";
    }

    /**
     * 股东账号
     * 
     * @return
     */
    public String getStockAccount() {
        return mBizDataset != null ? mBizDataset.getString("stock_account") : "";
    }
}
