/*
 * Request packet for function 834031 that takes a date range, client, account and entrust way as
 * strings in one dataset row, and reads client_id and fund_account back. Setters do nothing and
 * getters return "" when the dataset is null.
 */
package com.wellebex.armo.sdk.common.busi.ifs.otc;

import com.wellebex.armo.sdk.common.busi.ifs.IFSTradePacket;

public class IFSOtcSecuHisEntrustQuery extends IFSTradePacket
{

    public IFSOtcSecuHisEntrustQuery()
    {
        super(834031);
    }

    public void setBeginDate(String pBeginDate)
    {
        // The column is created before writing so updateString has a target, and the empty-dataset
        // check appends a row only on a setter call that finds no rows.
        if (mBizDataset != null)
        {
            mBizDataset.addColumn("begin_date");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("begin_date", pBeginDate);
        }
    }

    public void setClientId(String pClientId)
    {
        if (mBizDataset != null)
        {
            mBizDataset.addColumn("client_id");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("client_id", pClientId);
        }
    }

    public void setEndDate(String pEndDate)
    {
        // No check ties end_date to begin_date, and both are passed through unchanged.
        if (mBizDataset != null)
        {
            mBizDataset.addColumn("end_date");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("end_date", pEndDate);
        }
    }

    public void setFundAccount(String pFundAccount)
    {
        if (mBizDataset != null)
        {
            mBizDataset.addColumn("fund_account");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("fund_account", pFundAccount);
        }
    }

    public void setOpEntrustWay(String pOpEntrustWay)
    {
        if (mBizDataset != null)
        {
            mBizDataset.addColumn("op_entrust_way");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("op_entrust_way", pOpEntrustWay);
        }
    }

    /**
     * Reads client_id from the dataset, the same column setClientId fills.
     */
    public String getClientId()
    {
        if (mBizDataset != null)
            return mBizDataset.getString("client_id");
        else
            return "";
    }

    /**
     * Mirrors getClientId for fund_account, returning "" when no dataset exists.
     */
    public String getFundAccount()
    {
        if (mBizDataset != null)
            return mBizDataset.getString("fund_account");
        else
            return "";
    }
}
