/*
 * Builds the product query for function id 10400 and exposes the returned product fields. The
 * caller sets a product status filter and a product code, which land in the single request row.
 * Once the packet holds a reply, the getters read end date, name, ratio, risk level, spelling
 * code, issuer and type as strings.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_security;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 产品查询
 */
public class FinanceSecuCodeQuery extends TradePacket {
    public FinanceSecuCodeQuery(byte[] Bytes) {
        super(Bytes);
        setFunctionId(10400);
    }

    public FinanceSecuCodeQuery() {
        super(10400);
    }

    /**
     * 设置 产品状态
     */
    public void setEnProdStatus(String value) {
        if (mBizDataset == null)
            return;
        mBizDataset.addColumn("en_prod_status");
        // A row is appended only when the dataset is empty, so calling setEnProdStatus and then
        // setProdCode writes both into that same first row rather than creating two rows.
        if (mBizDataset.getRowCount() == 0)
            mBizDataset.appendRow();
        mBizDataset.updateString("en_prod_status", value);
    }

    /**
     * 设置 产品代码
     */
    public void setProdCode(String value) {
        if (mBizDataset == null)
            return;
        mBizDataset.addColumn("prod_code");
        if (mBizDataset.getRowCount() == 0)
            mBizDataset.appendRow();
        mBizDataset.updateString("prod_code", value);
    }

    /**
     * 获取 产品结束日期
     */
    public String getProdEndDate() {
        // Every getter here returns "" when the dataset is null; values come back as text with no
        // date or number parsing.
        return mBizDataset != null ? mBizDataset.getString("prod_end_date") : "";
    }

    /**
     * 获取 产品名称
     */
    public String getProdName() {
        return mBizDataset != null ? mBizDataset.getString("prod_name") : "";
    }

    /**
     * 获取 预约认购比例
     */
    public String getProdpreRatio() {
        return mBizDataset != null ? mBizDataset.getString("prodpre_ratio") : "";
    }

    /**
     * 获取 产品风险等级
     */
    public String getProdriskLevel() {
        return mBizDataset != null ? mBizDataset.getString("prodrisk_level") : "";
    }

    /**
     * 获取 拼音代码
     */
    public String getProdspellCode() {
        return mBizDataset != null ? mBizDataset.getString("prodspell_code") : "";
    }

    /**
     * 获取 发行商代码
     */
    public String getProdtaNo() {
        return mBizDataset != null ? mBizDataset.getString("prodta_no") : "";
    }

    /**
     * 获取 产品类别
     */
    public String getProdType() {
        return mBizDataset != null ? mBizDataset.getString("prod_type") : "";
    }
}
