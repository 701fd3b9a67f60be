/*
 * Request packet for function 834019, built only through the no-argument constructor. Its four
 * setters place client, account, entrust way and query_mode strings into the dataset's first row.
 * Two getters read client_id and fund_account back and return "" without a dataset.
 */
package com.wellebex.armo.sdk.common.busi.ifs.otc;

import com.wellebex.armo.sdk.common.busi.ifs.IFSTradePacket;

public class IFSOtcSecuEntrustQuery extends IFSTradePacket
{

    public IFSOtcSecuEntrustQuery()
    {
        super(834019);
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

    public void setQueryMode(String pQueryMode)
    {
        // query_mode follows the same steps as the other setters: declare the column, append the
        // first row if the dataset has none, then write the string into it.
        if (mBizDataset != null)
        {
            mBizDataset.addColumn("query_mode");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("query_mode", pQueryMode);
        }
    }

    /**
     * Reads the client_id column, the same column name that setClientId writes, with an empty
     * string when there is no dataset.
     */
    public String getClientId()
    {
        if (mBizDataset != null)
            return mBizDataset.getString("client_id");
        else
            return "";
    }

    public String getFundAccount()
    {
        if (mBizDataset != null)
            return mBizDataset.getString("fund_account");
        else
            return "";
    }
}
