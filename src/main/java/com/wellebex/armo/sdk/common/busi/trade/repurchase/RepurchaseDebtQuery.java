/*
 * Describes function 28540 in both directions. The no-argument constructor starts an outgoing
 * request. The byte-array constructor wraps a returned packet, and its getters then read
 * c_used_quota, interest_debit, settle_unre_interest and total_debit from the inherited business
 * dataset as strings.
 */
package com.wellebex.armo.sdk.common.busi.trade.repurchase;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * <p>
 * 负债查询
 * </p>
 */
public class RepurchaseDebtQuery extends TradePacket
{

    /**
     * 构造负债查询包，用于解析应答包
     * 
     * @param buffer
     *            返回原始包
     */
    public RepurchaseDebtQuery(byte[] buffer)
    {
        super(buffer);
        // The number is set after the parent parses the buffer and must stay equal to the 28540
        // passed by the no-argument constructor.
        setFunctionId(28540);
    }

    /**
     * 构造负债查询
     */
    public RepurchaseDebtQuery()
    {
        super(28540);
    }

    /**
     * 实际已用额度
     * 
     * @return String
     */
    public String getCUsedQuota()
    {
        // Falls back to an empty string only when there is no dataset; otherwise it returns
        // whatever getString yields for the column.
        return mBizDataset != null ? mBizDataset.getString("c_used_quota") : "";
    }

    /**
     * 应计利息借方
     * 
     * @return String
     */
    public String getInterestDebit()
    {
        return mBizDataset != null ? mBizDataset.getString("interest_debit") : "";
    }

    /**
     * 未清算利息
     * 
     * @return String
     */
    public String getSettleUnreInterest()
    {
        return mBizDataset != null ? mBizDataset.getString("settle_unre_interest") : "";
    }

    /**
     * 本金借方
     * 
     * @return String
     */
    public String getTotalDebit()
    {
        return mBizDataset != null ? mBizDataset.getString("total_debit") : "";
    }
}
