/*
 * Packet for function 9122 that sets money_type into the single dataset row, appending that row if
 * none exists, and reads enable_balance back as a string, empty when mBizDataset is null.
 */
package com.wellebex.armo.sdk.common.busi.trade.option;

public class OptionAssetsQuery extends OptionTradePacket {

    public OptionAssetsQuery(byte[] sData) {
        super(sData);
        // Sets 9122 after building from sData, the same number the empty constructor uses.
        setFunctionId(9122);
    }

    public OptionAssetsQuery() {
        super(9122);
    }

    /**
     * 填写：货币类型
     * 属性ID:money_type
     */
    public void setMoneyType(String moneyType) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("money_type");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("money_type", moneyType);
        }
    }

    /**
     * 获得：可用资金
     * 属性ID:enable_balance
     */
    public String getEnableBalance() {
        return mBizDataset != null ? mBizDataset.getString("enable_balance") : "";
    }
}
