/*
 * Packet for function 834018 that sets client, account, entrust way and product code on one
 * dataset row and reads client_id, enable_amount and fund_account back. Both constructors end with
 * the same function id. One passes it to the superclass constructor, and the other calls
 * setFunctionId after the bytes are handled.
 */
package com.wellebex.armo.sdk.common.busi.ifs.otc;

import com.wellebex.armo.sdk.common.busi.ifs.IFSTradePacket;

public class IFSOtcSecuFeneQuery extends IFSTradePacket
{

    /**
     * The id is set after super(pData) because that call must come first in a Java constructor.
     */
    public IFSOtcSecuFeneQuery(byte[] pData)
    {
        super(pData);
        this.setFunctionId(834018);
    }

    public IFSOtcSecuFeneQuery()
    {
        super(834018);
    }

    public void setClientId(String pClientId)
    {
        // A null dataset makes this a no-op. Otherwise the first call appends the sole row that
        // all setters share.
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

    public void setProdCode(String pProdCode)
    {
        if (mBizDataset != null)
        {
            mBizDataset.addColumn("prod_code");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("prod_code", pProdCode);
        }
    }

    public String getClientId()
    {
        if (mBizDataset != null)
            return mBizDataset.getString("client_id");
        else
            return "";
    }

    /**
     * Gives enable_amount as the raw string, or "" when no dataset exists.
     */
    public String getEnableAmount()
    {
        if (mBizDataset != null)
            return mBizDataset.getString("enable_amount");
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
