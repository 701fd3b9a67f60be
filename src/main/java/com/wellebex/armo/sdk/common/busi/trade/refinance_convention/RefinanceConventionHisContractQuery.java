/*
 * Margin query for historical reservation contracts under function id 9091. The begin date, end
 * date and market filters are written as strings into a single row of the business dataset. The
 * overridden client and fund account getters read those fields back from it and return an empty
 * string if there is no dataset.
 */
package com.wellebex.armo.sdk.common.busi.trade.refinance_convention;

import com.wellebex.armo.sdk.common.busi.margin.MarginTradePacket;

/**
 * <p>
 * 历史预约合约查询
 * </p>
 */
public class RefinanceConventionHisContractQuery extends MarginTradePacket{

    public RefinanceConventionHisContractQuery() {
        super(9091);
    }

    /**
     * 设置 【起始日期】
     */
    public void setBeginDate(String beginDate){
         // No date format is checked here; beginDate is stored exactly as passed.
         if (mBizDataset!=null){
            mBizDataset.addColumn("begin_date");
            // The first of the three setters to run appends the row, and the others write into
            // that same row.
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
         // Nothing here compares endDate with beginDate, so the order of the range rests with the
         // caller.
         if (mBizDataset!=null){
            mBizDataset.addColumn("end_date");
            if (mBizDataset.getRowCount()==0){
                mBizDataset.appendRow();
            }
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
        // Reads client_id from the business dataset instead of using the inherited lookup.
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
