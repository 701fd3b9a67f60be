/*
 * Margin query for historical reservation request entrustments under function id 9090. The begin
 * date, end date and market setters each write one string field into the first row of the business
 * dataset, appending that row only if the dataset is empty. The overridden client and fund account
 * getters read their values from the same dataset and fall back to an empty string when it is
 * absent.
 */
package com.wellebex.armo.sdk.common.busi.trade.refinance_convention;

import com.wellebex.armo.sdk.common.busi.margin.MarginTradePacket;

/**
 * <p>
 * 历史预约申请委托查询
 * </p>
 */
public class RefinanceConventionHisEntrustQuery extends MarginTradePacket{

    public RefinanceConventionHisEntrustQuery() {
        super(9090);
    }
    /**
     * 设置 【起始日期】
     */
    public void setBeginDate(String beginDate){
         // beginDate is stored as given, with no format or range check.
         if (mBizDataset!=null){
            mBizDataset.addColumn("begin_date");
            // Only an empty dataset gets a new row, so calling the three setters in any order
            // still yields one request row.
            if (mBizDataset.getRowCount()==0){
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("begin_date", beginDate);
         }
    }
    /**
     * 设置 【终止日期】
     */
    public void setEndDate(String endDate){
         if (mBizDataset!=null){
            mBizDataset.addColumn("end_date");
            if (mBizDataset.getRowCount()==0){
                mBizDataset.appendRow();
            }
            // No check ties endDate to beginDate; a reversed range is passed along unchanged.
            mBizDataset.updateString("end_date", endDate);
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
        return mBizDataset!=null?mBizDataset.getString("fund_account"):"";
    }
}
