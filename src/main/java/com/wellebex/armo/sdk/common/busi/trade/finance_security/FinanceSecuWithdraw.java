/*
 * Builds the request packet for function id 10414 from three string fields: allot_no, prod_code
 * and prodta_no. Each setter adds its column to the business dataset and writes its value. The
 * order of calls does not matter, since any setter creates the row if it is missing. Nothing is
 * written when mBizDataset is null.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_security;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 理财产品撤单请求：请求项
 */
public class FinanceSecuWithdraw extends TradePacket {

	/**
	 * 撤单请求构造函数
	 * 
	 */
    public FinanceSecuWithdraw() {
        super(10414);
    }
    /**
     * 划拨单号
     * @param  allotNo 划拨单号
     */ 
    public void setAllotNo(String allotNo) {
        if( mBizDataset != null ) {
            mBizDataset.addColumn("allot_no");
            // Appends a row only while there are none, so the three setters together make at most
            // one row.
            if( mBizDataset.getRowCount() == 0 ) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("allot_no", allotNo);
        }
    }
    /**
     * 产品代码
     * @param  prodCode 产品代码
     */ 
    public void setProdCode(String prodCode) {
        if( mBizDataset != null ) {
            mBizDataset.addColumn("prod_code");
            // Same guard: a row is added only on the first write.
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

}
