/*
 * Request packet for function 834032 holding a begin date, end date, client, account and entrust
 * way. Each setter writes its string into the dataset's first row, appending that row if the
 * dataset has none.
 */
package com.wellebex.armo.sdk.common.busi.ifs.otc;

import com.wellebex.armo.sdk.common.busi.ifs.IFSTradePacket;

public class IFSOtcSecuHisFlowQuery extends IFSTradePacket
{

    public IFSOtcSecuHisFlowQuery()
    {
        super(834032);
    }

    public void setBeginDate(String pBeginDate)
    {
        // Dates are kept as plain strings with no parsing, so their format is whatever the caller
        // passes.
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
        // end_date is set independently of begin_date, and either may be left unset.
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
        // When mBizDataset is null this setter, like the others, returns without storing anything,
        // and the dropped value is not reported.
        if (mBizDataset != null)
        {
            mBizDataset.addColumn("op_entrust_way");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("op_entrust_way", pOpEntrustWay);
        }
    }
}
