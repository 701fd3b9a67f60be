/*
 * Filing request for a reservation contract under function id 9015. The contract id and filing
 * quantity are written into one row of the business dataset, and getRefpreapplyId reads the
 * refpreapply_id field from it.
 */
package com.wellebex.armo.sdk.common.busi.trade.refinance_convention;

import com.wellebex.armo.sdk.common.busi.margin.MarginTradePacket;

/**
 * <p>
 * 预约合约申报
 * </p>
 */
public class RefinanceConventionRefer extends MarginTradePacket{

    public RefinanceConventionRefer(byte[] data) {
        super(data);
        // Both constructors end with function id 9015, because setFunctionId follows super(data).
        setFunctionId(9015);
    }

    public RefinanceConventionRefer() {
        super(9015);
    }
    /**
     * 设置 【合约编号】
     */
    public void setCashcompactId(String cashcompactId){
         if (mBizDataset!=null){
            mBizDataset.addColumn("cashcompact_id");
            // Appending only on an empty dataset keeps cashcompact_id and entrust_amount in the
            // same row.
            if (mBizDataset.getRowCount()==0){
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("cashcompact_id", cashcompactId);
         }
    }
    /**
     * 设置 【申报数量】
     */
    public void setEntrustAmount(String entrustAmount){
         if (mBizDataset!=null){
            mBizDataset.addColumn("entrust_amount");
            if (mBizDataset.getRowCount()==0){
                mBizDataset.appendRow();
            }
            // The quantity is stored as the string passed in; no numeric check is made.
            mBizDataset.updateString("entrust_amount", entrustAmount);
         }
    }

    /**
     * 申请序号
     */
    public String getRefpreapplyId(){
        // An empty string is returned when there is no dataset.
        return mBizDataset!=null?mBizDataset.getString("refpreapply_id"):"";
    }

}
