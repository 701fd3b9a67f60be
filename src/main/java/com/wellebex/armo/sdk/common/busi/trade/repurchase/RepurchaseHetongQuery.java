/*
 * Wraps function 7786 in both directions. The no-argument constructor starts a request whose
 * setters fill date ranges, contract, market, query type, kind and account columns. The byte-array
 * constructor parses a reply whose getters read contract details back out of the same inherited
 * business dataset. Every setter adds its column, appends a row only when the dataset is empty,
 * and then writes, so all request fields land in one row. Several getters read the very columns
 * the setters write, so on a request-built packet they return the values just set.
 */
package com.wellebex.armo.sdk.common.busi.trade.repurchase;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * <p>
 * 合同查询
 * </p>
 */
public class RepurchaseHetongQuery extends TradePacket
{

    /**
     * 构造合同查询包，用于解析应答包
     * 
     * @param buffer
     *            返回原始包
     */
    public RepurchaseHetongQuery(byte[] buffer)
    {
        super(buffer);
        // The function number is set after the parent parses the buffer and must stay equal to the
        // 7786 used by the other constructor. Otherwise a parsed reply would carry a different
        // number from the request.
        setFunctionId(7786);
    }

    /**
     * 构造合同查询
     */
    public RepurchaseHetongQuery()
    {
        super(7786);
    }

    /**
     * 返货开始日期
     */
    public void setBackBeginDate(String str)
    {
        if (mBizDataset != null)
        {
            // The column is declared before the row check, so it exists by the time updateString
            // writes to it.
            mBizDataset.addColumn("back_begin_date");
            // Only the first setter to run on an empty dataset appends a row. For example, calling
            // setBackBeginDate and then setBackEndDate leaves one row, and the second call writes
            // into it instead of appending.
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("back_begin_date", str);
        }
    }

    /**
     * 返货结束日期
     */
    public void setBackEndDate(String str)
    {
        if (mBizDataset != null)
        {
            mBizDataset.addColumn("back_end_date");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("back_end_date", str);
        }
    }

    /**
     * 开始日期
     */
    public void setBeginDate(String str)
    {
        // When mBizDataset is null the call does nothing and reports nothing, so a missing dataset
        // silently drops begin_date.
        if (mBizDataset != null)
        {
            mBizDataset.addColumn("begin_date");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("begin_date", str);
        }
    }

    /**
     * 合同编号
     */
    public void setContractId(String str)
    {
        if (mBizDataset != null)
        {
            mBizDataset.addColumn("contract_id");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            // Writes the same contract_id column that getContractId reads, so the two pair up on
            // one packet.
            mBizDataset.updateString("contract_id", str);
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
        if (mBizDataset != null)
        {
            mBizDataset.addColumn("exchange_type");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            // Replaces the inherited setExchangeType so the market code goes into this packet's
            // business dataset as exchange_type.
            mBizDataset.updateString("exchange_type", str);
        }
    }

    /**
     * 查询类型
     */
    public void setQueryType(String str)
    {
        if (mBizDataset != null)
        {
            mBizDataset.addColumn("query_type");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            // The query type travels as free text with no check, so any string, including null, is
            // passed straight to updateString.
            mBizDataset.updateString("query_type", str);
        }
    }

    /**
     * 品种代码
     */
    public void setSrpKind(String str)
    {
        if (mBizDataset != null)
        {
            mBizDataset.addColumn("srp_kind");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("srp_kind", str);
        }
    }

    /**
     * 股东帐号
     */
    public void setStockAccount(String str)
    {
        if (mBizDataset != null)
        {
            mBizDataset.addColumn("stock_account");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("stock_account", str);
        }
    }

    /**
     * 保证金比例
     * 
     * @return String
     */
    public String getAvMarginRatio()
    {
        // Returns an empty string only when the dataset is null; otherwise it returns getString's
        // text for the column. Ratios like this one must therefore be parsed by the caller.
        return mBizDataset != null ? mBizDataset.getString("av_margin_ratio") : "";
    }

    /**
     * 客户代码
     * 
     * @return String
     */
    @Override
    public String getClientId()
    {
        // Overrides the inherited getter to read client_id from this packet's business dataset.
        return mBizDataset != null ? mBizDataset.getString("client_id") : "";
    }

    /**
     * 合同编号
     * 
     * @return String
     */
    public String getContractId()
    {
        return mBizDataset != null ? mBizDataset.getString("contract_id") : "";
    }

    /**
     * 到期日期
     * 
     * @return String
     */
    public String getDateBack()
    {
        return mBizDataset != null ? mBizDataset.getString("date_back") : "";
    }

    /**
     * 委托金额
     * 
     * @return String
     */
    public String getEntrustBalance()
    {
        return mBizDataset != null ? mBizDataset.getString("entrust_balance") : "";
    }

    /**
     * 委托日期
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
        // Reads exchange_type, the column setExchangeType writes, so before any reply it returns
        // the market code set on the request.
        return mBizDataset != null ? mBizDataset.getString("exchange_type") : "";
    }

    /**
     * 资金帐号
     * 
     * @return String
     */
    @Override
    public String getFundAccount()
    {
        return mBizDataset != null ? mBizDataset.getString("fund_account") : "";
    }

    /**
     * 资金提供者
     * 
     * @return String
     */
    public String getFunderNo()
    {
        return mBizDataset != null ? mBizDataset.getString("funder_no") : "";
    }

    /**
     * 资金用途
     * 
     * @return String
     */
    public String getFundUsage()
    {
        return mBizDataset != null ? mBizDataset.getString("fund_usage") : "";
    }

    /**
     * 原合同编号
     * 
     * @return String
     */
    public String getJoinContractId()
    {
        // join_contract_id is a separate column from contract_id, and neither getter falls back on
        // the other.
        return mBizDataset != null ? mBizDataset.getString("join_contract_id") : "";
    }

    /**
     * 保证金预警比例
     * 
     * @return String
     */
    public String getMarginAlertRatio()
    {
        return mBizDataset != null ? mBizDataset.getString("margin_alert_ratio") : "";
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
     * 实际返货日期
     * 
     * @return String
     */
    public String getRealDateBack()
    {
        // real_date_back is read separately from date_back; no comparison or date parsing happens
        // here.
        return mBizDataset != null ? mBizDataset.getString("real_date_back") : "";
    }

    /**
     * 参考市值
     * 
     * @return String
     */
    public String getReMarketValue()
    {
        return mBizDataset != null ? mBizDataset.getString("re_market_value") : "";
    }

    /**
     * 申报类型
     * 
     * @return String
     */
    public String getSrpApplyType()
    {
        return mBizDataset != null ? mBizDataset.getString("srp_apply_type") : "";
    }

    /**
     * 品种代码
     * 
     * @return String
     */
    public String getSrpKind()
    {
        // Reads srp_kind, the column setSrpKind writes.
        return mBizDataset != null ? mBizDataset.getString("srp_kind") : "";
    }

    /**
     * 股东帐号
     * 
     * @return String
     */
    public String getStockAccount()
    {
        return mBizDataset != null ? mBizDataset.getString("stock_account") : "";
    }

    /**
     * 证券代码
     * 
     * @return String
     */
    public String getStockCode()
    {
        return mBizDataset != null ? mBizDataset.getString("stock_code") : "";
    }

    /**
     * 证券名称
     * 
     * @return String
     */
    public String getStockName()
    {
        return mBizDataset != null ? mBizDataset.getString("stock_name") : "";
    }
}
