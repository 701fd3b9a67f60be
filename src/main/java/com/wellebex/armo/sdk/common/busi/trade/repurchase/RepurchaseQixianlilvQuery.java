/*
 * Wraps function 7785. A request sets exchange_type, funder_no and srp_kind, and the byte-array
 * constructor parses a reply whose getters read term and rate columns from the inherited business
 * dataset. Setters add their column, append a row only when the dataset is empty, and then write
 * the value. Getters return an empty string only when there is no dataset.
 */
package com.wellebex.armo.sdk.common.busi.trade.repurchase;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * <p>
 * 期限利率查询
 * </p>
 */
public class RepurchaseQixianlilvQuery extends TradePacket
{

    /**
     * 构造期限利率查询包，用于解析应答包
     * 
     * @param buffer
     *            返回原始包
     */
    public RepurchaseQixianlilvQuery(byte[] buffer)
    {
        super(buffer);
        // Set after parsing and kept equal to the 7785 of the no-argument constructor, so both
        // forms report one function number.
        setFunctionId(7785);
    }

    /**
     * 构造期限利率查询
     */
    public RepurchaseQixianlilvQuery()
    {
        super(7785);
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
            // With rows already present no new row is added, so setting exchange_type, funder_no
            // and srp_kind in any order leaves one row carrying all three.
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("exchange_type", str);
        }
    }

    /**
     * 资金提供者
     */
    public void setFunderNo(String str)
    {
        // A null dataset makes this call a silent no-op.
        if (mBizDataset != null)
        {
            mBizDataset.addColumn("funder_no");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("funder_no", str);
        }
    }

    /**
     * 品种代码
     */
    public void setSrpKind(String str)
    {
        if (mBizDataset != null)
        {
            // Writes srp_kind, while getSrpKindCode reads srp_kind_code. The two columns differ,
            // so a value set here is not returned by that getter.
            mBizDataset.addColumn("srp_kind");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("srp_kind", str);
        }
    }

    /**
     * 提前购回标志
     * 
     * @return String
     */
    public String getAdvanceBuyFlag()
    {
        // The flag comes back as raw text, and interpreting its values is left to the caller.
        return mBizDataset != null ? mBizDataset.getString("advance_buy_flag") : "";
    }

    /**
     * 提前购回利率
     * 
     * @return String
     */
    public String getAdvRate()
    {
        // Rates are returned as strings with no numeric conversion, so parsing and rounding happen
        // at the caller.
        return mBizDataset != null ? mBizDataset.getString("adv_rate") : "";
    }

    /**
     * 回购到期日期
     * 
     * @return String
     */
    public String getDateBack()
    {
        return mBizDataset != null ? mBizDataset.getString("date_back") : "";
    }

    /**
     * 延期标志
     * 
     * @return String
     */
    public String getDelayFlag()
    {
        return mBizDataset != null ? mBizDataset.getString("delay_flag") : "";
    }

    /**
     * 日期下限
     * 
     * @return String
     */
    public String getDownLimitDate()
    {
        // The lower and upper date limits are read independently; nothing here checks that the
        // lower one comes before the upper one.
        return mBizDataset != null ? mBizDataset.getString("down_limit_date") : "";
    }

    /**
     * 申报日期
     * 
     * @return String
     */
    public String getEntrustDate()
    {
        return mBizDataset != null ? mBizDataset.getString("entrust_date") : "";
    }

    /**
     * 市场代码
     * 
     * @return String
     */
    public String getExchangeType()
    {
        // Reads exchange_type, the same column setExchangeType writes, so on a request-built
        // packet it echoes the value set.
        return mBizDataset != null ? mBizDataset.getString("exchange_type") : "";
    }

    /**
     * 资金提供者
     * 
     * @return String
     */
    public String getFunderNo()
    {
        // Pairs with setFunderNo through the shared funder_no column.
        return mBizDataset != null ? mBizDataset.getString("funder_no") : "";
    }

    /**
     * 初始金额
     * 
     * @return String
     */
    public String getInitialBalance()
    {
        return mBizDataset != null ? mBizDataset.getString("initial_balance") : "";
    }

    /**
     * 计息周期类型
     * 
     * @return String
     */
    public String getInterestPeriodType()
    {
        return mBizDataset != null ? mBizDataset.getString("interest_period_type") : "";
    }

    /**
     * 最大罚息天数
     * 
     * @return String
     */
    public String getMaxPenaltyDays()
    {
        // Returned as text even though it counts days, so convert it before any arithmetic.
        return mBizDataset != null ? mBizDataset.getString("max_penalty_days") : "";
    }

    /**
     * 纸面合同编号
     * 
     * @return String
     */
    public String getPapercontId()
    {
        return mBizDataset != null ? mBizDataset.getString("papercont_id") : "";
    }

    /**
     * 延期利率
     * 
     * @return String
     */
    public String getPriDelayRate()
    {
        return mBizDataset != null ? mBizDataset.getString("pri_delay_rate") : "";
    }

    /**
     * 申报单位
     * 
     * @return String
     */
    public String getReportUnit()
    {
        return mBizDataset != null ? mBizDataset.getString("report_unit") : "";
    }

    /**
     * 利息比例
     * 
     * @return String
     */
    public String getSrpInterestRatio()
    {
        return mBizDataset != null ? mBizDataset.getString("srp_interest_ratio") : "";
    }

    /**
     * 品种代码
     * 
     * @return String
     */
    public String getSrpKindCode()
    {
        return mBizDataset != null ? mBizDataset.getString("srp_kind_code") : "";
    }

    /**
     * 品种天数
     * 
     * @return String
     */
    public String getSrpKindDays()
    {
        // Also returned as text, so any numeric use needs parsing by the caller.
        return mBizDataset != null ? mBizDataset.getString("srp_kind_days") : "";
    }

    /**
     * 品种名称
     * 
     * @return String
     */
    public String getSrpKindName()
    {
        return mBizDataset != null ? mBizDataset.getString("srp_kind_name") : "";
    }

    /**
     * 日期上限
     * 
     * @return String
     */
    public String getUpLimitDate()
    {
        return mBizDataset != null ? mBizDataset.getString("up_limit_date") : "";
    }
}
