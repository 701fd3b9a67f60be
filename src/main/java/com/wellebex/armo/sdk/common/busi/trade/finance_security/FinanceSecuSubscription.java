/*
 * Builds the request packet for function id 10411. Its setters store the amount, product code and
 * product trading account as string columns in the business dataset. getSerialNo reads the
 * serial_no column from the reply. Every member is a no-op, or returns an empty string, when
 * mBizDataset is null.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_security;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 理财产品认购请求：请求项
 */
public class FinanceSecuSubscription extends TradePacket {

	/**
	 * 理财产品认购请求构造函数
	 * 
	 * @param buff 接收参数
	 */
    public FinanceSecuSubscription(byte[] buff) {
        // The superclass parses the buffer first, then the id is set to 10411 regardless of what
        // the bytes contained.
        super(buff);
        setFunctionId(10411);
    }
    /**
	 * 认购请求构造函数
	 * 
	 */
    public FinanceSecuSubscription() {
        super(10411);
    }
    /**
     * 认购金额
     * @param  entrustBalance 认购金额
     */ 
    public void setEntrustBalance(String entrustBalance) {
        if( mBizDataset != null ) {
            mBizDataset.addColumn("entrust_balance");
            // A row is appended only while none exists, so several setters together produce at
            // most one row.
            if( mBizDataset.getRowCount() == 0 ) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("entrust_balance", entrustBalance);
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
        // Empty string, not null, when no dataset is present.
        return mBizDataset != null ? mBizDataset.getString("serial_no") : "";
    }

}
