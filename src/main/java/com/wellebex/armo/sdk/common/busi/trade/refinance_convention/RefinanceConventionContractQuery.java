/*
 * Margin query for reservation contracts under function id 9019, built only through the
 * no-argument constructor. The market filter goes into the first dataset row. The client and fund
 * account getters are overridden to read their fields straight from the business dataset.
 */
package com.wellebex.armo.sdk.common.busi.trade.refinance_convention;

import com.wellebex.armo.sdk.common.busi.margin.MarginTradePacket;

/**
 * <p>
 * 预约合约查询
 * </p>
 */
public class RefinanceConventionContractQuery extends MarginTradePacket{

    public RefinanceConventionContractQuery() {
        super(9019);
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
        // Returns an empty string when the dataset is missing, so callers get text rather than
        // null.
        return mBizDataset!=null?mBizDataset.getString("client_id"):"";
    }
    /**
     * 资金账号
     */
    @Override
    public String getFundAccount(){
        return mBizDataset!=null?mBizDataset.getString("fund_account"):"";
    }
}
