/*
 * Request packet for function 834021, built only through the no-argument constructor. Three
 * setters write client, fund account and entrust-way strings into one dataset row, and one getter
 * reads fund_account back.
 */
package com.wellebex.armo.sdk.common.busi.ifs.otc;

import com.wellebex.armo.sdk.common.busi.ifs.IFSTradePacket;

public class IFSOtcSecuDealQuery extends IFSTradePacket
{

    public IFSOtcSecuDealQuery()
    {
        super(834021);
    }

    public void setClientId(String pClientId)
    {
        // Adds the column, appends a row only if none exists yet, then writes the value; with a
        // null dataset the call does nothing.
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

    /**
     * Returns the empty string rather than null when no dataset is present.
     */
    public String getFundAccount()
    {
        if (mBizDataset != null)
            return mBizDataset.getString("fund_account");
        else
            return "";
    }
}
