/*
 * Margin query for the highest amount that can be requested under function id 9011. Its one setter
 * stores the application mode in the first row of the business dataset, and getHighBalance reads
 * high_balance from that dataset.
 */
package com.wellebex.armo.sdk.common.busi.trade.refinance_convention;

import com.wellebex.armo.sdk.common.busi.margin.MarginTradePacket;

/**
 * <p>
 * 预约申请最高金额查询
 * </p>
 */
public class RefinanceConventionMoneyQuery extends MarginTradePacket{

    public RefinanceConventionMoneyQuery(byte[] data) {
        super(data);
        // setFunctionId after super(data) makes both constructors tag the packet with 9011.
        setFunctionId(9011);
    }

    public RefinanceConventionMoneyQuery() {
        super(9011);
    }
    /**
     * 设置 【申请方式】
     */
    public void setRefpreapplyMode(String refpreapplyMode){
         if (mBizDataset!=null){
            mBizDataset.addColumn("refpreapply_mode");
            // The row is created here only if the dataset has none yet.
            if (mBizDataset.getRowCount()==0){
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("refpreapply_mode", refpreapplyMode);
         }
    }

    /**
     * 最高金额
     */
    public String getHighBalance(){
        // Returns an empty string when the dataset is absent.
        return mBizDataset!=null?mBizDataset.getString("high_balance"):"";
    }
}
