/*
 * Wraps function 7792. The no-argument constructor and setters build a request with date_back,
 * exchange_type and join_contract_id. The byte-array constructor parses a reply whose two getters
 * read ex_farex and expire_year_rate. All values pass through the inherited business dataset as
 * strings.
 */
package com.wellebex.armo.sdk.common.busi.trade.repurchase;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * <p>
 * 变更申报录入
 * </p>
 */
public class RepurchaseInputChangeEntrust extends TradePacket
{

    /**
     * 构造变更申报录入包，用于解析应答包
     * 
     * @param buffer
     *            返回原始包
     */
    public RepurchaseInputChangeEntrust(byte[] buffer)
    {
        super(buffer);
        // Applied after the parent parses the buffer; it must equal the 7792 used for requests.
        setFunctionId(7792);
    }

    /**
     * 构造变更申报录入
     */
    public RepurchaseInputChangeEntrust()
    {
        super(7792);
    }

    /**
     * 到期日期
     */
    public void setDateBack(String str)
    {
        if (mBizDataset != null)
        {
            mBizDataset.addColumn("date_back");
            // A row is appended only for an empty dataset, so the three setters fill one shared
            // row whatever order they run in.
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("date_back", str);
        }
    }

    /**
     * 市场代码
     */
    @Override
    public void setExchangeType(String str)
    {
        if (mBizDataset != null)
        {
            mBizDataset.addColumn("exchange_type");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("exchange_type", str);
        }
    }

    /**
     * 原合同编号
     */
    public void setJoinContractId(String str)
    {
        if (mBizDataset != null)
        {
            mBizDataset.addColumn("join_contract_id");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("join_contract_id", str);
        }
    }

    /**
     * ex_farex 字段
     * 
     * @return String
     */
    public String getExFarex()
    {
        return mBizDataset != null ? mBizDataset.getString("ex_farex") : "";
    }

    /**
     * 到期年利率
     * 
     * @return String
     */
    public String getExpireYearRate()
    {
        // The rate is returned as text, or as an empty string when there is no dataset, so parse
        // it before any arithmetic.
        return mBizDataset != null ? mBizDataset.getString("expire_year_rate") : "";
    }
}
