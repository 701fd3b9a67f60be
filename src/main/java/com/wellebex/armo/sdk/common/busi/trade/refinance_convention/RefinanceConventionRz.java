/*
 * Financing reservation request under function id 9013. Six setters (start and end date, amount,
 * currency, application mode and term) each add their column and write a string into one row of
 * the business dataset, created by whichever setter runs first. Unlike the securities-lending
 * request, it carries an amount and a currency instead of a quantity, market and security code.
 * getRefpreapplyId reads refpreapply_id from the dataset.
 */
package com.wellebex.armo.sdk.common.busi.trade.refinance_convention;

import com.wellebex.armo.sdk.common.busi.margin.MarginTradePacket;

/**
 * <p>
 * 预约融资申请
 * </p>
 */
public class RefinanceConventionRz extends MarginTradePacket{

    public RefinanceConventionRz(byte[] data) {
        super(data);
        // setFunctionId after super(data) gives the byte-built packet the same 9013 tag.
        setFunctionId(9013);
    }

    public RefinanceConventionRz() {
        super(9013);
    }
    /**
     * 设置 【截至日期】
     */
    public void setEndDate(String endDate){
         if (mBizDataset!=null){
            mBizDataset.addColumn("end_date");
            // The row is appended once, on the first setter call, and later setters fill that same
            // row.
            if (mBizDataset.getRowCount()==0){
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("end_date", endDate);
         }
    }
    /**
     * 设置 【委托金额】
     */
    public void setEntrustBalance(String entrustBalance){
         if (mBizDataset!=null){
            mBizDataset.addColumn("entrust_balance");
            if (mBizDataset.getRowCount()==0){
                mBizDataset.appendRow();
            }
            // The amount is stored as the string given; no numeric or range check is made here.
            mBizDataset.updateString("entrust_balance", entrustBalance);
         }
    }
    /**
     * 设置 【币种】
     */
    public void setMoneyType(String moneyType){
         if (mBizDataset!=null){
            mBizDataset.addColumn("money_type");
            if (mBizDataset.getRowCount()==0){
                mBizDataset.appendRow();
            }
            // moneyType is written as given, and no currency values are checked.
            mBizDataset.updateString("money_type", moneyType);
         }
    }
    /**
     * 设置 【申请方式】
     */
    public void setRefpreapplyMode(String refpreapplyMode){
         if (mBizDataset!=null){
            mBizDataset.addColumn("refpreapply_mode");
            if (mBizDataset.getRowCount()==0){
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("refpreapply_mode", refpreapplyMode);
         }
    }
    /**
     * 设置 【融资期限】
     */
    public void setRefTerm(String refTerm){
         if (mBizDataset!=null){
            mBizDataset.addColumn("ref_term");
            if (mBizDataset.getRowCount()==0){
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("ref_term", refTerm);
         }
    }
    /**
     * 设置 【起始日期】
     */
    public void setStartDate(String startDate){
         if (mBizDataset!=null){
            mBizDataset.addColumn("start_date");
            if (mBizDataset.getRowCount()==0){
                mBizDataset.appendRow();
            }
            // startDate is not compared with endDate in this class.
            mBizDataset.updateString("start_date", startDate);
         }
    }

    /**
     * 申请序号
     */
    public String getRefpreapplyId(){
        // An empty string comes back when the dataset is missing.
        return mBizDataset!=null?mBizDataset.getString("refpreapply_id"):"";
    }

}
