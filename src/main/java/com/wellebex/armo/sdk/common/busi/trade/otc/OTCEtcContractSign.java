/*
 * Builds a packet with function id 28384 that writes product code, prodta number and the sub risk
 * flag into one row of mBizDataset; it has no getters of its own.
 */
package com.wellebex.armo.sdk.common.busi.trade.otc;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * OTC签名确认功能接口
 * 
 */
public class OTCEtcContractSign extends TradePacket {
    /**
     * Only a no-argument constructor is provided, so there is no path that wraps a received byte
     * buffer.
     */
    public OTCEtcContractSign() {
        super(28384);
    }

    /**
     * 产品代码
     * 
     * @param value
     */
    public void setProdCode(String value) {
        // Does nothing when mBizDataset is null; otherwise the row is appended only if the dataset
        // is empty, keeping all three inputs in one row.
        if (mBizDataset != null) {
            mBizDataset.addColumn("prod_code");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("prod_code", value);
        }
    }

    /**
     * 机构方产品编号
     * 
     * @param value
     */
    public void setProdtaNo(String value) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("prodta_no");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("prodta_no", value);
        }
    }

    /**
     * 合同风险揭示书序号
     * 
     * @param value
     */
    public void setSubRiskFlag(String value) {
        // Stores the flag under column sub_risk_flag as a plain string with no check on its value.
        if (mBizDataset != null) {
            mBizDataset.addColumn("sub_risk_flag");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("sub_risk_flag", value);
        }
    }
}
