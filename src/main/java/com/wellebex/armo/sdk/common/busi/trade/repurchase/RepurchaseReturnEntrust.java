/*
 * Builds the request packet for function 28538 from a contract id, amount, market, remark, apply
 * type, kind and stock code. Every setter adds its column to the inherited business dataset,
 * appends a row only when the dataset is empty, and then writes the value. The setters may
 * therefore run in any order and share one row.
 */
package com.wellebex.armo.sdk.common.busi.trade.repurchase;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * <p>
 * 返还委托
 * </p>
 */
public class RepurchaseReturnEntrust extends TradePacket
{

    /**
     * 构造返还委托
     */
    public RepurchaseReturnEntrust()
    {
        // This is the only constructor, so the class serves outgoing requests; the number goes
        // straight to TradePacket.
        super(28538);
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
            mBizDataset.updateString("contract_id", str);
        }
    }

    /**
     * 委托金额
     */
    public void setEntrustBalance(String str)
    {
        // The amount is written as text, with no numeric check made here.
        if (mBizDataset != null)
        {
            mBizDataset.addColumn("entrust_balance");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("entrust_balance", str);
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
     * 备注
     */
    public void setRemark(String str)
    {
        // A null dataset makes the call a silent no-op, dropping the remark.
        if (mBizDataset != null)
        {
            mBizDataset.addColumn("remark");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("remark", str);
        }
    }

    /**
     * 申报类型
     */
    public void setSrpApplyType(String str)
    {
        // The apply type is passed through to the dataset unchecked.
        if (mBizDataset != null)
        {
            mBizDataset.addColumn("srp_apply_type");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("srp_apply_type", str);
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
            // Writes srp_kind into the same shared row as the other fields.
            mBizDataset.updateString("srp_kind", str);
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
            mBizDataset.updateString("stock_code", str);
        }
    }
}
