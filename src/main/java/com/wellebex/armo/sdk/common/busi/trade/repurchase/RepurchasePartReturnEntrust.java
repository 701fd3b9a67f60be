/*
 * Wraps function 28541. A request carries occur_balance, and the byte-array constructor parses a
 * reply. The reply's getters read balance, interest and penalty_balance from the inherited
 * business dataset as text, or return an empty string when no dataset exists.
 */
package com.wellebex.armo.sdk.common.busi.trade.repurchase;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * <p>
 * 部分返还申报
 * </p>
 */
public class RepurchasePartReturnEntrust extends TradePacket
{

    /**
     * 构造部分返还申报包，用于解析应答包
     * 
     * @param buffer
     *            返回原始包
     */
    public RepurchasePartReturnEntrust(byte[] buffer)
    {
        super(buffer);
        // Set after parsing so it matches the 28541 of the no-argument constructor.
        setFunctionId(28541);
    }

    /**
     * 构造部分返还申报
     */
    public RepurchasePartReturnEntrust()
    {
        super(28541);
    }

    /**
     * 发生金额
     */
    public void setOccurBalance(String str)
    {
        if (mBizDataset != null)
        {
            // The amount is written as text and unchecked; a null dataset drops it silently.
            mBizDataset.addColumn("occur_balance");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("occur_balance", str);
        }
    }

    /**
     * 本金
     * 
     * @return String
     */
    public String getBalance()
    {
        // Principal, interest and penalty are read separately, and nothing here adds them
        // together.
        return mBizDataset != null ? mBizDataset.getString("balance") : "";
    }

    /**
     * 利息
     * 
     * @return String
     */
    public String getInterest()
    {
        return mBizDataset != null ? mBizDataset.getString("interest") : "";
    }

    /**
     * 罚息金额
     * 
     * @return String
     */
    public String getPenaltyBalance()
    {
        return mBizDataset != null ? mBizDataset.getString("penalty_balance") : "";
    }
}
