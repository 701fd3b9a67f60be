/*
 * Margin query for reservation request entrustments under function id 9018. setActionIn and
 * setExchangeType store their values in one shared row of the business dataset, created by
 * whichever setter runs first. The overridden client and fund account getters read back from that
 * same dataset.
 */
package com.wellebex.armo.sdk.common.busi.trade.refinance_convention;

import com.wellebex.armo.sdk.common.busi.margin.MarginTradePacket;

/**
 * <p>
 * 预约申请委托查询
 * </p>
 */
public class RefinanceConventionEntrustQuery extends MarginTradePacket{

    public RefinanceConventionEntrustQuery() {
        super(9018);
    }
    /**
     * 设置 【操作标志】
     */
    public void setActionIn(String actionIn){
         if (mBizDataset!=null){
            mBizDataset.addColumn("action_in");
            // Creates the single request row only when none exists yet, so action_in and
            // exchange_type end up side by side in it.
            if (mBizDataset.getRowCount()==0){
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("action_in", actionIn);
         }
    }
    /**
     * 设置 【市场】
     */
    @Override
    public void setExchangeType(String exchangeType){
         if (mBizDataset!=null){
            mBizDataset.addColumn("exchange_type");
            if (mBizDataset.getRowCount()==0){
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("exchange_type", exchangeType);
         }
    }
    /**
     * 客户代码
     */
    @Override
    public String getClientId(){
        return mBizDataset!=null?mBizDataset.getString("client_id"):"";
    }
    /**
     * 资金账号
     */
    @Override
    public String getFundAccount(){
        // Like getClientId, this yields an empty string rather than null when there is no dataset.
        return mBizDataset!=null?mBizDataset.getString("fund_account"):"";
    }
}
