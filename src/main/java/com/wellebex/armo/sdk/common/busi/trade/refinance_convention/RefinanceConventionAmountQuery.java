/*
 * Builds a margin query for the highest quantity that can be requested, under function id 9010.
 * Each setter writes one named field into the first row of the business dataset, creating that row
 * only when the dataset is empty. The fields can therefore be set in any order and all land in one
 * request row. getHighAmount reads the high_amount field back from the same dataset.
 */
package com.wellebex.armo.sdk.common.busi.trade.refinance_convention;

import com.wellebex.armo.sdk.common.busi.margin.MarginTradePacket;

/**
 * <p>
 * 预约申请最高数量查询
 * </p>
 */
public class RefinanceConventionAmountQuery extends MarginTradePacket{

    public RefinanceConventionAmountQuery(byte[] data) {
        super(data);
        // setFunctionId runs after super(data), so the byte constructor tags the packet with 9010
        // just as the no-argument one does.
        setFunctionId(9010);
    }

    public RefinanceConventionAmountQuery() {
        super(9010);
    }

    /**
     * 设置 【市场】
     */
    @Override
    public void setExchangeType(String exchangeType){
         // If there is no business dataset, the value is not stored anywhere and the call simply
         // returns.
         if (mBizDataset!=null){
            mBizDataset.addColumn("exchange_type");
            // The row is appended only when there are no rows, so the first setter called creates
            // it and every later setter fills that same row instead of adding one per field.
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
     * 设置 【期限】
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
     * 最高数量
     */
    public String getHighAmount(){
        // Returns an empty string rather than null when there is no dataset.
        return mBizDataset!=null?mBizDataset.getString("high_amount"):"";
    }
}
