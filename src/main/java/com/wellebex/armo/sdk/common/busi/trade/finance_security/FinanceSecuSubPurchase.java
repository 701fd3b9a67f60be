/*
 * Builds the request packet for function id 10072 and reads the serial number from its reply.
 * Callers fill the business dataset through the four setters. Each setter adds its own column and
 * writes a string into it. getSerialNo then reads the serial_no column. All setters do nothing,
 * and the getter returns an empty string, when mBizDataset is null.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_security;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 子账户申购请求
 *  
 */
public class FinanceSecuSubPurchase extends TradePacket {

    /**
     * The received buffer is handed to the superclass first, and the function id is set
     * afterwards. This way a parsed packet carries 10072 whatever the buffer held.
     */
    public FinanceSecuSubPurchase(byte[] buff) {
        super(buff);
        setFunctionId(10072);
    }
    public FinanceSecuSubPurchase() {
        super(10072);
    }
    /**
     * 申购金额
     * @param  entrustBalance 申购金额
     */ 
    public void setEntrustBalance(String entrustBalance) {
        if( mBizDataset != null ) {
            mBizDataset.addColumn("entrust_balance");
            // A row is appended only while the dataset has none, so a chain of setter calls
            // creates at most one row.
            if( mBizDataset.getRowCount() == 0 ) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("entrust_balance", entrustBalance);
        }
    }
    /**
     * 申购日期
     * @param  hopeDate 申购日期
     */ 
    public void setHopeDate(String hopeDate) {
        if( mBizDataset != null ) {
            mBizDataset.addColumn("hope_date");
            if( mBizDataset.getRowCount() == 0 ) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("hope_date", hopeDate);
        }
    }
    /**
     * 产品代码
     * @param  prodCode 产品代码
     */ 
    public void setProdCode(String prodCode) {
        if( mBizDataset != null ) {
            mBizDataset.addColumn("prod_code");
            if( mBizDataset.getRowCount() == 0 ) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("prod_code", prodCode);
        }
    }
    /**
     * 理财产品交易账号
     * @param  prodtaNo 理财产品交易账号
     */ 
    public void setProdtaNo(String prodtaNo) {
        if( mBizDataset != null ) {
            mBizDataset.addColumn("prodta_no");
            if( mBizDataset.getRowCount() == 0 ) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("prodta_no", prodtaNo);
        }
    }
    /**
     * 流水号
     * @return String 
     */ 
    public String getSerialNo() {
        // Gives an empty string, never null, when there is no business dataset to read from.
        return mBizDataset != null ? mBizDataset.getString("serial_no") : "";
    }

}
