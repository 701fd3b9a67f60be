/*
 * Request to cancel a reservation application under function id 9017, built only through the
 * no-argument constructor and carrying the application serial number to cancel.
 */
package com.wellebex.armo.sdk.common.busi.trade.refinance_convention;

import com.wellebex.armo.sdk.common.busi.margin.MarginTradePacket;

/**
 * <p>
 * 撤销预约申请委托
 * </p>
 */
public class RefinanceConventionWithdraw extends MarginTradePacket{

    public RefinanceConventionWithdraw() {
        super(9017);
    }
    /**
     * 设置 【申请序号】
     */
    public void setRefpreapplyId(String refpreapplyId){
         if (mBizDataset!=null){
            mBizDataset.addColumn("refpreapply_id");
            // The row is created only if the dataset is empty, so refpreapply_id goes into the
            // first row.
            if (mBizDataset.getRowCount()==0){
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("refpreapply_id", refpreapplyId);
         }
    }
}
