/*
 * Request packet for function 834010, built only through the no-argument constructor. Six setters
 * write client, entrust balance, account, entrust way, product code and prodta_no into the single
 * row of the business dataset. No getters are defined.
 */
package com.wellebex.armo.sdk.common.busi.ifs.otc;

import com.wellebex.armo.sdk.common.busi.ifs.IFSTradePacket;

public class IFSOtcSecuRengou extends IFSTradePacket
{

    public IFSOtcSecuRengou()
    {
        super(834010);
    }

    public void setClientId(String pClientId)
    {
        // The first setter called on an empty dataset appends the row that every later setter
        // updates; with a null dataset nothing is stored.
        if (mBizDataset != null)
        {
            mBizDataset.addColumn("client_id");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("client_id", pClientId);
        }
    }

    public void setEntrustBalance(String pEntrustBalance)
    {
        // The balance stays a string, so no parsing, rounding or sign check happens here.
        if (mBizDataset != null)
        {
            mBizDataset.addColumn("entrust_balance");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("entrust_balance", pEntrustBalance);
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

    public void setProdtaNo(String pProdtaNo)
    {
        // Same pattern as the other setters: declare prodta_no, make sure a row exists, then write
        // the value.
        if (mBizDataset != null)
        {
            mBizDataset.addColumn("prodta_no");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("prodta_no", pProdtaNo);
        }
    }
}
