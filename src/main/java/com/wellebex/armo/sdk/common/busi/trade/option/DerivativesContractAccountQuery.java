/*
 * Builds and reads a function 28511 packet. exchange_type is the one field it sets. exchange_type,
 * main_flag, option_account and seat_no are read back from mBizDataset, each as an empty string
 * when the dataset is null.
 */
package com.wellebex.armo.sdk.common.busi.trade.option;

public class DerivativesContractAccountQuery extends OptionTradePacket {

    public DerivativesContractAccountQuery(byte[] sData) {
        super(sData);
        // The function id 28511 is set after the parent constructor runs on sData, matching the
        // number the no-argument constructor passes to super.
        setFunctionId(28511);
    }

    public DerivativesContractAccountQuery() {
        super(28511);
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
     * 获得：交易所类别
     * 属性ID:exchange_type
     */
    public String getExchangeType() {
        return mBizDataset != null ? mBizDataset.getString("exchange_type") : "";
    }

    /**
     * 获得：主报标志
     * 属性ID:main_flag
     */
    public String getMainFlag() {
        return mBizDataset != null ? mBizDataset.getString("main_flag") : "";
    }

    /**
     * 获得：股东代码
     * 属性ID:option_account
     */
    public String getOptionAccount() {
        return mBizDataset != null ? mBizDataset.getString("option_account") : "";
    }

    /**
     * 获得：席位代码
     * 属性ID:seat_no
     */
    public String getSeatNo() {
        return mBizDataset != null ? mBizDataset.getString("seat_no") : "";
    }

}
