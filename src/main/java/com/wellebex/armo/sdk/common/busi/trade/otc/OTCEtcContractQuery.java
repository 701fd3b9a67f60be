/*
 * Builds a packet with function id 28385 whose setters write product code, prodta number and
 * product type into one row of mBizDataset, and whose getters read client id and fund account from
 * it, returning an empty string when the dataset is null.
 */
package com.wellebex.armo.sdk.common.busi.trade.otc;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * OTC合同查询功能接口
 * 
 */
public class OTCEtcContractQuery extends TradePacket {
    /**
     * Only this no-argument form exists, so the packet cannot be built from a received byte
     * buffer.
     */
    public OTCEtcContractQuery() {
        super(28385);
    }

    /**
     * 产品代码
     * 
     * @param value
     */
    public void setProdCode(String value) {
        // Skipped when mBizDataset is null; addColumn runs each call, and appendRow runs only
        // while the dataset has no rows, so all three setters fill the same row.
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
     * Follows the same null check and single-row rule as the two setters above.
     */
    public void setProdType(String value) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("prod_type");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("prod_type", value);
        }
    }


    /**
     * 客户号
     * 
     * @return
     */
    @Override
    public String getClientId() {
        // Overrides the inherited getter to read client_id straight from mBizDataset, returning an
        // empty string if the dataset is null.
        return mBizDataset != null ? mBizDataset.getString("client_id") : "";
    }

    /**
     * 资金帐号
     * 
     * @return
     */
    @Override
    public String getFundAccount() {
        return mBizDataset != null ? mBizDataset.getString("fund_account") : "";
    }
}
