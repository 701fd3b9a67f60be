/*
 * Function 602 packet with no setters of its own that reads asset_prop, client_id, fund_account
 * and main_flag from mBizDataset, each as an empty string when the dataset is null.
 */
package com.wellebex.armo.sdk.common.busi.trade.option;

public class OptionFundAccountQuery extends OptionTradePacket {

    public OptionFundAccountQuery(byte[] sData) {
        super(sData);
        // After super(sData), the id is set to 602, the value the no-argument constructor uses.
        setFunctionId(602);
    }

    public OptionFundAccountQuery() {
        super(602);
    }

    /**
     * 获得：资产属性
     * 属性ID:asset_prop
     */
    public String getAssetProp() {
        return mBizDataset != null ? mBizDataset.getString("asset_prop") : "";
    }

    /**
     * 获得：客户号
     * 属性ID:client_id
     */
    @Override
    public String getClientId() {
        return mBizDataset != null ? mBizDataset.getString("client_id") : "";
    }

    /**
     * 获得：资金帐号
     * 属性ID:fund_account
     */
    @Override
    public String getFundAccount() {
        return mBizDataset != null ? mBizDataset.getString("fund_account") : "";
    }

    /**
     * 获得：主子标志
     * 属性ID:main_flag
     */
    public String getMainFlag() {
        return mBizDataset != null ? mBizDataset.getString("main_flag") : "";
    }

}
