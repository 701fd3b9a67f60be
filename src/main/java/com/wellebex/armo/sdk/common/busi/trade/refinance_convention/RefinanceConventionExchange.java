/*
 * Transfer-in request for a reservation contract under function id 9020. The four setters put
 * contract id, term, quantity and flag into one row of the business dataset. Each value is stored
 * as the string passed in, so any numeric formatting of the quantity is up to the caller.
 * getRefpreapplyId reads the refpreapply_id field from that dataset.
 */
package com.wellebex.armo.sdk.common.busi.trade.refinance_convention;

import com.wellebex.armo.sdk.common.busi.margin.MarginTradePacket;

/**
 * <p>
 * 预约合约调入
 * </p>
 */
public class RefinanceConventionExchange extends MarginTradePacket{

    public RefinanceConventionExchange(byte[] data) {
        super(data);
        // setFunctionId runs after super(data), so 9020 is applied on top of whatever the byte
        // constructor set up.
        setFunctionId(9020);
    }

    public RefinanceConventionExchange() {
        super(9020);
    }
    /**
     * 设置 【合约编号】
     */
    public void setCashcompactId(String cashcompactId){
         if (mBizDataset!=null){
            mBizDataset.addColumn("cashcompact_id");
            if (mBizDataset.getRowCount()==0){
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("cashcompact_id", cashcompactId);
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
     * 设置 【调入数量】
     */
    public void setTransAmount(String transAmount){
         if (mBizDataset!=null){
            // The column is added first so that the named field is present before updateString
            // writes to it.
            mBizDataset.addColumn("trans_amount");
            // Any of the four setters may run first; the row is appended once and then reused by
            // the rest.
            if (mBizDataset.getRowCount()==0){
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("trans_amount", transAmount);
         }
    }
    /**
     * 设置 【调入标志】
     */
    public void setTransFlag(String transFlag){
         if (mBizDataset!=null){
            mBizDataset.addColumn("trans_flag");
            if (mBizDataset.getRowCount()==0){
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("trans_flag", transFlag);
         }
    }

    /**
     * 申请序号
     */
    public String getRefpreapplyId(){
        // An empty string comes back both when the dataset is missing and when the field is empty.
        return mBizDataset!=null?mBizDataset.getString("refpreapply_id"):"";
    }

}
