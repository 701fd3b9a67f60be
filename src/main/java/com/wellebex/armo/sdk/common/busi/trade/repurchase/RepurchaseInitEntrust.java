/*
 * Builds the request packet for function 7789, which has only a no-argument constructor and no
 * getters. Each setter adds its column to the inherited business dataset, appends a row only if
 * the dataset is still empty, and writes the value. The first setter called therefore creates the
 * single row and the rest fill it. Every value, including amounts and dates, is passed as a String
 * with no checking.
 */
package com.wellebex.armo.sdk.common.busi.trade.repurchase;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * <p>
 * 初始交易委托申报
 * </p>
 */
public class RepurchaseInitEntrust extends TradePacket
{

    /**
     * 构造初始交易委托申报
     */
    public RepurchaseInitEntrust()
    {
        // The number is handed to TradePacket; no byte-array constructor exists here for parsing a
        // reply.
        super(7789);
    }

    /**
     * 到期日期
     */
    public void setDateBack(String str)
    {
        // If mBizDataset is null the date is dropped without error.
        if (mBizDataset != null)
        {
            mBizDataset.addColumn("date_back");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("date_back", str);
        }
    }

    /**
     * 委托数量
     */
    public void setEntrustAmount(String str)
    {
        if (mBizDataset != null)
        {
            // entrust_amount and entrust_balance are separate columns, so setting one leaves the
            // other unset.
            mBizDataset.addColumn("entrust_amount");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("entrust_amount", str);
        }
    }

    /**
     * 委托金额
     */
    public void setEntrustBalance(String str)
    {
        if (mBizDataset != null)
        {
            mBizDataset.addColumn("entrust_balance");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("entrust_balance", str);
        }
    }

    /**
     * 委托日期
     */
    public void setEntrustDate(String str)
    {
        if (mBizDataset != null)
        {
            // The date string is written as given, with no format check or parsing here.
            mBizDataset.addColumn("entrust_date");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("entrust_date", str);
        }
    }

    /**
     * 市场代码
     */
    @Override
    public void setExchangeType(String str)
    {
        // Overrides the inherited setter so the market code lands in the business dataset as
        // exchange_type.
        if (mBizDataset != null)
        {
            mBizDataset.addColumn("exchange_type");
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
        if (mBizDataset != null)
        {
            mBizDataset.addColumn("funder_no");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("funder_no", str);
        }
    }

    /**
     * 资金用途
     */
    public void setFundUsage(String str)
    {
        if (mBizDataset != null)
        {
            mBizDataset.addColumn("fund_usage");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("fund_usage", str);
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
            // A row is created only when the dataset is empty. For example, after setDateBack has
            // run, this call finds one row and writes into it instead of appending a second.
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("join_contract_id", str);
        }
    }

    /**
     * 纸面合同编号
     */
    public void setPapercontId(String str)
    {
        if (mBizDataset != null)
        {
            mBizDataset.addColumn("papercont_id");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("papercont_id", str);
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
     * 品种代码
     */
    public void setSrpKindCode(String str)
    {
        if (mBizDataset != null)
        {
            // Writes srp_kind_code, a column apart from the srp_kind written by setSrpKind, so
            // calling one does not fill the other.
            mBizDataset.addColumn("srp_kind_code");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("srp_kind_code", str);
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
     * 证券代码
     */
    public void setStockCode(String str)
    {
        if (mBizDataset != null)
        {
            mBizDataset.addColumn("stock_code");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            // As with every setter here, a null argument is passed straight to updateString
            // without a check.
            mBizDataset.updateString("stock_code", str);
        }
    }
}
