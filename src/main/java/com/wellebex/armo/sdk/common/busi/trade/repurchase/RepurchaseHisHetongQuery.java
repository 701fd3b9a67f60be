/*
 * Builds a request packet for function 7757 with begin_date, end_date and exchange_type set in the
 * inherited business dataset. It also overrides the getters for client_id and fund_account so they
 * read from that same dataset. Only a no-argument constructor is declared.
 */
package com.wellebex.armo.sdk.common.busi.trade.repurchase;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * <p>
 * 历史合同查询
 * </p>
 */
public class RepurchaseHisHetongQuery extends TradePacket
{

    /**
     * 构造历史合同查询
     */
    public RepurchaseHisHetongQuery()
    {
        super(7757);
    }

    /**
     * 开始日期
     */
    public void setBeginDate(String str)
    {
        if (mBizDataset != null)
        {
            mBizDataset.addColumn("begin_date");
            // Only an empty dataset gets a new row, so setBeginDate and setEndDate together leave
            // one row holding both dates rather than two rows.
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("begin_date", str);
        }
    }

    /**
     * 结束日期
     */
    public void setEndDate(String str)
    {
        if (mBizDataset != null)
        {
            mBizDataset.addColumn("end_date");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("end_date", str);
        }
    }

    /**
     * 市场代码
     */
    @Override
    public void setExchangeType(String str)
    {
        // Nothing is written when mBizDataset is null; the call simply returns.
        if (mBizDataset != null)
        {
            mBizDataset.addColumn("exchange_type");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("exchange_type", str);
        }
    }

    /**
     * 客户代码
     * 
     * @return String
     */
    @Override
    public String getClientId()
    {
        // Returns an empty string when there is no dataset; otherwise it returns whatever
        // getString yields for client_id.
        return mBizDataset != null ? mBizDataset.getString("client_id") : "";
    }

    /**
     * 资金帐号
     * 
     * @return String
     */
    @Override
    public String getFundAccount()
    {
        // Overrides the inherited getter so fund_account is read from this packet's dataset with
        // the same empty-string fallback.
        return mBizDataset != null ? mBizDataset.getString("fund_account") : "";
    }
}
