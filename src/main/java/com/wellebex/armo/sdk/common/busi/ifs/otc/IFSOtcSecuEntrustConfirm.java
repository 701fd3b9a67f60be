/*
 * Packet for function 834022 whose setters put client, account, entrust way, product code,
 * prod_prop and prodta_no into one dataset row. Its getters read enable_amount, error_info and
 * fund_account back. Each setter and getter checks for a dataset first, so on a null dataset
 * writes are dropped and reads return empty strings.
 */
package com.wellebex.armo.sdk.common.busi.ifs.otc;

import com.wellebex.armo.sdk.common.busi.ifs.IFSTradePacket;

public class IFSOtcSecuEntrustConfirm extends IFSTradePacket
{

    /**
     * After super(pData) runs, the id is set to 834022, which matches the id the no-argument
     * constructor passes to the superclass.
     */
    public IFSOtcSecuEntrustConfirm(byte[] pData)
    {
        super(pData);
        this.setFunctionId(834022);
    }

    public IFSOtcSecuEntrustConfirm()
    {
        super(834022);
    }

    public void setClientId(String pClientId)
    {
        // The column is added before the row check and the update, and a row is appended only when
        // the count is zero. Later setters therefore reuse that first row instead of adding more.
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

    public void setProdProp(String pProdProp)
    {
        if (mBizDataset != null)
        {
            mBizDataset.addColumn("prod_prop");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("prod_prop", pProdProp);
        }
    }

    public void setProdtaNo(String pProdtaNo)
    {
        if (mBizDataset != null)
        {
            mBizDataset.addColumn("prodta_no");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("prodta_no", pProdtaNo);
        }
    }

    public String getEnableAmount()
    {
        if (mBizDataset != null)
            return mBizDataset.getString("enable_amount");
        else
            return "";
    }

    /**
     * error_info is read like any other column, so an empty string here can also mean there was no
     * dataset at all.
     */
    public String getErrorInfo()
    {
        if (mBizDataset != null)
            return mBizDataset.getString("error_info");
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
