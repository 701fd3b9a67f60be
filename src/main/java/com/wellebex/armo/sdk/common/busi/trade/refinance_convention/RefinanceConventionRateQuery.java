/*
 * Margin query for the reservation rate under function id 9003. Five setters (market, direction,
 * term, request type and security code) each add their column and write a string into one shared
 * row of the business dataset. The row is created by whichever setter runs first, so they may be
 * called in any order. getRefRate then reads ref_rate from that same dataset.
 */
package com.wellebex.armo.sdk.common.busi.trade.refinance_convention;

import com.wellebex.armo.sdk.common.busi.margin.MarginTradePacket;

/**
 * <p>
 * 预约利率查询
 * </p>
 */
public class RefinanceConventionRateQuery extends MarginTradePacket{

    public RefinanceConventionRateQuery(byte[] data) {
        super(data);
        // setFunctionId runs after super(data), so bytes-built packets also carry 9003.
        setFunctionId(9003);
    }

    public RefinanceConventionRateQuery() {
        super(9003);
    }
    /**
     * 设置 【市场】
     */
    @Override
    public void setExchangeType(String exchangeType){
         if (mBizDataset!=null){
            mBizDataset.addColumn("exchange_type");
            // The first setter to run creates the row; with five setters this avoids ending up
            // with five one-field rows.
            if (mBizDataset.getRowCount()==0){
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("exchange_type", exchangeType);
         }
    }
    /**
     * 设置 【方向】
     */
    public void setRefBs(String refBs){
         // When there is no business dataset, the direction value is not kept.
         if (mBizDataset!=null){
            mBizDataset.addColumn("ref_bs");
            if (mBizDataset.getRowCount()==0){
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("ref_bs", refBs);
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
     * 设置 【请求类型】
     */
    public void setRefType(String refType){
         if (mBizDataset!=null){
            mBizDataset.addColumn("ref_type");
            if (mBizDataset.getRowCount()==0){
                mBizDataset.appendRow();
            }
            // refType is written as given; no set of allowed request types is enforced here.
            mBizDataset.updateString("ref_type", refType);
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
     * 利率
     */
    public String getRefRate(){
        // Returns an empty string rather than null if the dataset is missing.
        return mBizDataset!=null?mBizDataset.getString("ref_rate"):"";
    }
}
