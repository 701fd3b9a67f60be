/*
 * Builds the request packet for function id 10075 carrying a single allot_no value. It has only a
 * no-argument constructor, so it is never built from a received buffer.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_security;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 理财产品子账户撤单请求：请求项
 */
public class FinanceSecuSubWithdraw extends TradePacket {

	/**
	 * 理财产品子账户撤单请求构造函数
	 * 
	 */
    public FinanceSecuSubWithdraw() {
        super(10075);
    }
    /**
     * 划拨单号
     * @param  allotNo 划拨单号
     */ 
    public void setAllotNo(String allotNo) {
        if( mBizDataset != null ) {
            mBizDataset.addColumn("allot_no");
            // Appends a row only if none exists yet.
            if( mBizDataset.getRowCount() == 0 ) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("allot_no", allotNo);
        }
    }

}
