/*
 * Securities-lending reservation request under function id 9014. Seven setters (start and end
 * date, quantity, market, application mode, term and security code) each add a column and write a
 * string into a single row of the business dataset. That row is appended by the first setter
 * called, so the fields may be filled in any order without creating extra rows. getRefpreapplyId
 * reads the refpreapply_id field from the same dataset.
 */
package com.wellebex.armo.sdk.common.busi.trade.refinance_convention;

import com.wellebex.armo.sdk.common.busi.margin.MarginTradePacket;

/**
 * <p>
 * 预约融券申请
 * </p>
 */
public class RefinanceConventionRq extends MarginTradePacket{

    public RefinanceConventionRq(byte[] data) {
        super(data);
        // setFunctionId runs after super(data), so both constructors yield function id 9014.
        setFunctionId(9014);
    }

    public RefinanceConventionRq() {
        super(9014);
    }
    /**
     * 设置 【截至日期】
     */
    public void setEndDate(String endDate){
         // endDate is stored as passed; it is not checked against startDate or any date format.
         if (mBizDataset!=null){
            mBizDataset.addColumn("end_date");
            // Only an empty dataset gets a row here, so all seven fields end up in the one row
            // created first.
            if (mBizDataset.getRowCount()==0){
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("end_date", endDate);
         }
    }
    /**
     * 设置 【委托数量】
     */
    public void setEntrustAmount(String entrustAmount){
         if (mBizDataset!=null){
            mBizDataset.addColumn("entrust_amount");
            if (mBizDataset.getRowCount()==0){
                mBizDataset.appendRow();
            }
            // The quantity is written as text, so any validation of its value happens outside this
            // class.
            mBizDataset.updateString("entrust_amount", entrustAmount);
         }
    }
    /**
     * 设置 【市场】
     */
    @Override
    public void setExchangeType(String exchangeType){
         // Overrides the inherited market setter so the value is written into the business dataset
         // row alongside the other fields.
         if (mBizDataset!=null){
            mBizDataset.addColumn("exchange_type");
            if (mBizDataset.getRowCount()==0){
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("exchange_type", exchangeType);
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
     * 设置 【融券期限】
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
            // startDate is stored unchecked, just like endDate.
            mBizDataset.updateString("start_date", startDate);
         }
    }
    /**
     * 设置 【证券代码】
     */
    public void setStockCode(String stockCode){
         if (mBizDataset!=null){
            mBizDataset.addColumn("stock_code");
            if (mBizDataset.getRowCount()==0){
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("stock_code", stockCode);
         }
    }

    /**
     * 申请序号
     */
    public String getRefpreapplyId(){
        // Returns an empty string rather than null when there is no dataset.
        return mBizDataset!=null?mBizDataset.getString("refpreapply_id"):"";
    }

}
