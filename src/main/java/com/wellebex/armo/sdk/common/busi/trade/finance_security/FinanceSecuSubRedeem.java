/*
 * Builds the request packet for function id 10073 and reads the serial number from its reply. The
 * amount, date, product code and product trading account setters each add a column to the business
 * dataset and store a string in it. getSerialNo reads serial_no back. With a null mBizDataset,
 * each setter is skipped and the getter yields an empty string.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_security;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 子账户赎回请求
 *  
 */
public class FinanceSecuSubRedeem extends TradePacket {

    public FinanceSecuSubRedeem(byte[] buff) {
        // Setting the function id after the superclass parses the buffer makes sure a packet built
        // from bytes is tagged 10073.
        super(buff);
        setFunctionId(10073);
    }
    public FinanceSecuSubRedeem() {
        super(10073);
    }
    /**
     * 赎回份额
     * @param  entrustAmount 赎回份额
     */ 
    public void setEntrustAmount(String entrustAmount) {
        if( mBizDataset != null ) {
            mBizDataset.addColumn("entrust_amount");
            // A row is added only when the dataset is still empty, so repeated setter calls never
            // stack extra rows.
            if( mBizDataset.getRowCount() == 0 ) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("entrust_amount", entrustAmount);
        }
    }
    /**
     * 赎回日期
     * @param  hopeDate 赎回日期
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
        // Returns an empty string rather than null when the dataset is absent.
        return mBizDataset != null ? mBizDataset.getString("serial_no") : "";
    }

}
