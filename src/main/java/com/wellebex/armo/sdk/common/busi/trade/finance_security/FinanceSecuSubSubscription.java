/*
 * Builds the request packet for function id 10071 and reads the serial number from its reply. Four
 * setters write string values into their own columns of the business dataset. Each creates the
 * single row only if it is missing. getSerialNo reads serial_no afterwards. None of them touch
 * anything when mBizDataset is null, and the getter falls back to an empty string.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_security;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 子账户认购请求
 *  
 */
public class FinanceSecuSubSubscription extends TradePacket {

    public FinanceSecuSubSubscription(byte[] buff) {
        // The buffer is parsed by the superclass before the function id is forced to 10071. A
        // packet decoded from bytes therefore has the same id as one built with no arguments.
        super(buff);
        setFunctionId(10071);
    }
    public FinanceSecuSubSubscription() {
        super(10071);
    }
    /**
     * 认购金额
     * @param  entrustBalance 认购金额
     */ 
    public void setEntrustBalance(String entrustBalance) {
        if( mBizDataset != null ) {
            mBizDataset.addColumn("entrust_balance");
            // Appends a row only on the first write, so later setter calls reuse the existing row
            // count.
            if( mBizDataset.getRowCount() == 0 ) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("entrust_balance", entrustBalance);
        }
    }
    /**
     * 认购日期
     * @param  hopeDate 认购日期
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
        // An absent dataset yields an empty string instead of null.
        return mBizDataset != null ? mBizDataset.getString("serial_no") : "";
    }

}
