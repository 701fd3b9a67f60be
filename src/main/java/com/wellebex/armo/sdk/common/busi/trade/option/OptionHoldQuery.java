/*
 * Builds a packet with function id 9123 whose only setter writes the exchange type into
 * mBizDataset, while its getters read the exchange type, fund account, opthold type, option code,
 * option name and stock code back from that same dataset.
 */
package com.wellebex.armo.sdk.common.busi.trade.option;

public class OptionHoldQuery extends OptionTradePacket {
    /**
     * Wraps the given buffer, then sets function id 9123, the same value the no-argument
     * constructor passes to the superclass.
     */
    public OptionHoldQuery(byte[] buffer) {
        super(buffer);
        setFunctionId(9123);
    }

    public OptionHoldQuery() {
        super(9123);
    }

    @Override
    public void setExchangeType(String value) {
        // A null dataset makes this a silent no-op; otherwise a row is appended only while the
        // dataset is empty, so repeated setter calls never add a second row.
        if (mBizDataset != null) {
            mBizDataset.addColumn("exchange_type");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("exchange_type", value);
        }
    }

    public String getExchangeType() {
        // Returns an empty string, not null, when mBizDataset is null.
        return mBizDataset != null ? mBizDataset.getString("exchange_type") : "";
    }

    /**
     * 资金帐号
     * 
     * @return
     */
    @Override
    public String getFundAccount() {
        return mBizDataset != null ? mBizDataset.getString("fund_account") : "";
    }

    public String getOptholdType() {
        return mBizDataset != null ? mBizDataset.getString("opthold_type") : "";
    }

    public String getOptionCode() {
        return mBizDataset != null ? mBizDataset.getString("option_code") : "";
    }

    public String getOptionName() {
        return mBizDataset != null ? mBizDataset.getString("option_name") : "";
    }

    public String getStockCode() {
        return mBizDataset != null ? mBizDataset.getString("stock_code") : "";
    }
}
