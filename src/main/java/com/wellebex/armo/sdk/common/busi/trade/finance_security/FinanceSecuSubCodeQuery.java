/*
 * Queries financial securities products under function id 10070, filtered by product code and
 * product type. It reads back the product's subscription window, end date, name, ratio, risk
 * level, spelling code, issuer and type. Its getters overlap those of FinanceSecuCodeQuery but add
 * the two subscription dates.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_security;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 金融证券产品查询
 */
public class FinanceSecuSubCodeQuery extends TradePacket {
    public FinanceSecuSubCodeQuery(byte[] Bytes) {
        super(Bytes);
        setFunctionId(10070);
    }

    public FinanceSecuSubCodeQuery() {
        super(10070);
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
     * 设置 产品类别
     */
    public void setProdType(String value) {
        // prod_type is both a request column set here and a reply column read by getProdType from
        // the same dataset.
        if (mBizDataset == null)
            return;
        mBizDataset.addColumn("prod_type");
        if (mBizDataset.getRowCount() == 0)
            mBizDataset.appendRow();
        mBizDataset.updateString("prod_type", value);
    }

    /**
     * 获取 认购开始日期
     */
    public String getIpoBeginDate() {
        // Dates are returned as stored text with no date parsing, and a null dataset gives "".
        return mBizDataset != null ? mBizDataset.getString("ipo_begin_date") : "";
    }

    /**
     * 获取 认购结束日期
     */
    public String getIpoEndDate() {
        return mBizDataset != null ? mBizDataset.getString("ipo_end_date") : "";
    }

    /**
     * 获取 产品结束日期
     */
    public String getProdEndDate() {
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
     * 获取 产品发行商
     */
    public String getProdtaNo() {
        // Reads the same prodta_no column that the setters in the purchase and redeem packets
        // fill.
        return mBizDataset != null ? mBizDataset.getString("prodta_no") : "";
    }

    /**
     * 获取 产品类别
     */
    public String getProdType() {
        return mBizDataset != null ? mBizDataset.getString("prod_type") : "";
    }
}
