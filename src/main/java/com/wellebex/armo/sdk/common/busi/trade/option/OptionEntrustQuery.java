/*
 * Function 9120 packet that writes exchange_type into the single dataset row, appending the row if
 * the dataset is empty, and reads fund_account back, or an empty string when mBizDataset is null.
 */
package com.wellebex.armo.sdk.common.busi.trade.option;

public class OptionEntrustQuery extends OptionTradePacket {

    public OptionEntrustQuery() {
        super(9120);
    }

    @Override
    public void setExchangeType(String exchangeType) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("exchange_type");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("exchange_type", exchangeType);
        }
    }

    /**
     * 获得：资金帐号
     * 属性ID:fund_account
     */
    @Override
    public String getFundAccount() {
        return mBizDataset != null ? mBizDataset.getString("fund_account") : "";
    }

}
