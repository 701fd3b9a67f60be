/*
 * Repayment request for a reservation contract under function id 9016. The contract id and
 * repayment quantity go into one row of the business dataset, and getRefpreapplyId reads
 * refpreapply_id back from that dataset.
 */
package com.wellebex.armo.sdk.common.busi.trade.refinance_convention;

import com.wellebex.armo.sdk.common.busi.margin.MarginTradePacket;

/**
 * <p>
 * 预约合约偿还
 * </p>
 */
public class RefinanceConventionReturn extends MarginTradePacket{

    public RefinanceConventionReturn(byte[] data) {
        super(data);
        // setFunctionId after super(data) gives the byte constructor the same 9016 tag as the
        // empty one.
        setFunctionId(9016);
    }

    public RefinanceConventionReturn() {
        super(9016);
    }
    /**
     * 设置 【合约编号】
     */
    public void setCashcompactId(String cashcompactId){
         if (mBizDataset!=null){
            mBizDataset.addColumn("cashcompact_id");
            // Whichever of the two setters runs first creates the row, and the other reuses it.
            if (mBizDataset.getRowCount()==0){
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("cashcompact_id", cashcompactId);
         }
    }
    /**
     * 设置 【偿还数量】
     */
    public void setEntrustAmount(String entrustAmount){
         if (mBizDataset!=null){
            mBizDataset.addColumn("entrust_amount");
            if (mBizDataset.getRowCount()==0){
                mBizDataset.appendRow();
            }
            // The repayment quantity is kept as a string, with no check of its value.
            mBizDataset.updateString("entrust_amount", entrustAmount);
         }
    }

    /**
     * 申请序号
     */
    public String getRefpreapplyId(){
        // An empty string is returned when the dataset is absent.
        return mBizDataset!=null?mBizDataset.getString("refpreapply_id"):"";
    }

}
