/*
 * Packet for function 834006 that sets only op_entrust_way on the first dataset row and reads
 * client_id back from the dataset.
 */
package com.wellebex.armo.sdk.common.busi.ifs.otc;

import com.wellebex.armo.sdk.common.busi.ifs.IFSTradePacket;

public class IFSOtcSecuIntentQuoteQuery extends IFSTradePacket
{

    public IFSOtcSecuIntentQuoteQuery()
    {
        super(834006);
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
     * Returns "" when there is no dataset, and client_id has no setter in this class.
     */
    public String getClientId()
    {
        if (mBizDataset != null)
            return mBizDataset.getString("client_id");
        else
            return "";
    }
}
