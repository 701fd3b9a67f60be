/*
 * Builds the request packet for function id 10601. A single prod_type string column is set in the
 * business dataset. Both constructors give the packet the same id.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_security;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class FundCompanyQueryPacket extends TradePacket {

    public FundCompanyQueryPacket(byte[] buff) {
        super(buff);
        setFunctionId(10601);
    }
    public FundCompanyQueryPacket() {
        super(10601);
    }
    /**
     * 产品类型
     * @param  prodType 产品类型
     */ 
    public void setProdType(String prodType) {
        if( mBizDataset != null ) {
            mBizDataset.addColumn("prod_type");
            // Appends a row only when the dataset has none.
            if( mBizDataset.getRowCount() == 0 ) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("prod_type", prodType);
        }
    }

}
