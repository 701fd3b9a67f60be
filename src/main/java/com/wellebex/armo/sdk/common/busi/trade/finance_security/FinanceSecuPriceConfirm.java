/*
 * Builds the fixed-price issue order confirmation for function id 10492. Ten setters write amount,
 * price, promise number, counterparty seat, product code and property, issuer code, contact name
 * and phone, and securities account into the one request row, each adding its own column on first
 * use. After a reply is loaded, getEntrustNo reads the entrust_no column, the same column
 * FinanceSecuPriceWithdraw writes.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_security;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 定价发行委托确认
 */
public class FinanceSecuPriceConfirm extends TradePacket {
    /**
     * The parent parses the bytes first; the function id is set afterwards so that it is 10492 on
     * this construction path too.
     */
    public FinanceSecuPriceConfirm(byte[] Bytes) {
        super(Bytes);
        setFunctionId(10492);
    }

    public FinanceSecuPriceConfirm() {
        super(10492);
    }

    /**
     * 设置 委托数量
     */
    public void setEntrustAmount(String value) {
        // Amount and price are both passed as strings, so no rounding or scale is applied here;
        // the text is stored exactly as given.
        if (mBizDataset == null)
            return;
        mBizDataset.addColumn("entrust_amount");
        if (mBizDataset.getRowCount() == 0)
            mBizDataset.appendRow();
        mBizDataset.updateString("entrust_amount", value);
    }

    public void setEntrustPrice(String value) {
        if (mBizDataset == null)
            return;
        mBizDataset.addColumn("entrust_price");
        if (mBizDataset.getRowCount() == 0)
            mBizDataset.appendRow();
        mBizDataset.updateString("entrust_price", value);
    }

    public void setInvPromiseNo(String value) {
        if (mBizDataset == null)
            return;
        mBizDataset.addColumn("inv_promise_no");
        if (mBizDataset.getRowCount() == 0)
            mBizDataset.appendRow();
        mBizDataset.updateString("inv_promise_no", value);
    }

    public void setOppoSeatno(String value) {
        if (mBizDataset == null)
            return;
        mBizDataset.addColumn("oppo_seatno");
        if (mBizDataset.getRowCount() == 0)
            mBizDataset.appendRow();
        mBizDataset.updateString("oppo_seatno", value);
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

    public void setProdProp(String value) {
        if (mBizDataset == null)
            return;
        mBizDataset.addColumn("prod_prop");
        if (mBizDataset.getRowCount() == 0)
            mBizDataset.appendRow();
        mBizDataset.updateString("prod_prop", value);
    }

    /**
     * 设置 发行商代码
     */
    public void setProdtaNo(String value) {
        if (mBizDataset == null)
            return;
        mBizDataset.addColumn("prodta_no");
        if (mBizDataset.getRowCount() == 0)
            mBizDataset.appendRow();
        mBizDataset.updateString("prodta_no", value);
    }

    /**
     * Contact name and phone are kept as separate columns, relation_name and relation_tel, each
     * filled by its own setter.
     */
    public void setRelationName(String value) {
        if (mBizDataset == null)
            return;
        mBizDataset.addColumn("relation_name");
        if (mBizDataset.getRowCount() == 0)
            mBizDataset.appendRow();
        mBizDataset.updateString("relation_name", value);
    }

    public void setRelationTel(String value) {
        if (mBizDataset == null)
            return;
        mBizDataset.addColumn("relation_tel");
        if (mBizDataset.getRowCount() == 0)
            mBizDataset.appendRow();
        mBizDataset.updateString("relation_tel", value);
    }

    /**
     * 设置 证券帐号
     */
    public void setSecumAccount(String value) {
        if (mBizDataset == null)
            return;
        mBizDataset.addColumn("secum_account");
        if (mBizDataset.getRowCount() == 0)
            mBizDataset.appendRow();
        mBizDataset.updateString("secum_account", value);
    }

    /**
     * 获取 委托序号
     */
    public String getEntrustNo() {
        // Returns "" when the dataset is null, so check for an empty result before using it as a
        // sequence number.
        return mBizDataset != null ? mBizDataset.getString("entrust_no") : "";
    }
}
