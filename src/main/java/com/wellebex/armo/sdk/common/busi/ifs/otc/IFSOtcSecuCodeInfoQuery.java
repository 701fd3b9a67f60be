/*
 * Builds a request packet for trade function 834007 and reads fields back from its business
 * dataset. Four setters each write one string column into the dataset's single row, creating that
 * row on first use. Four getters read result columns and fall back to an empty string when no
 * dataset exists.
 */
package com.wellebex.armo.sdk.common.busi.ifs.otc;

import com.wellebex.armo.sdk.common.busi.ifs.IFSTradePacket;

public class IFSOtcSecuCodeInfoQuery extends IFSTradePacket
{

    /**
     * The superclass handles the bytes first, then the function id is set to 834007, so a packet
     * built from bytes carries the same id as one from the no-argument constructor.
     */
    public IFSOtcSecuCodeInfoQuery(byte[] pData)
    {
        super(pData);
        this.setFunctionId(834007);
    }

    public IFSOtcSecuCodeInfoQuery()
    {
        super(834007);
    }

    public void setClientId(String pClientId)
    {
        // With no dataset the value is silently dropped. Otherwise the column is declared before
        // the update, and a row is appended only when the dataset is empty, so every setter writes
        // into that same first row.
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

    public String getProdEndDate()
    {
        if (mBizDataset != null)
            return mBizDataset.getString("prod_end_date");
        else
            return "";
    }

    public String getProdName()
    {
        if (mBizDataset != null)
            return mBizDataset.getString("prod_name");
        else
            return "";
    }

    public String getProdpreRatio()
    {
        if (mBizDataset != null)
            return mBizDataset.getString("prodpre_ratio");
        else
            return "";
    }
    
    /**
     * Reads prodta_no, the same column name the enable-buy, confirm and Rengou packets set as
     * input.
     */
    public String getProdtaNo() {
    	if(mBizDataset != null) {
    		return mBizDataset.getString("prodta_no");
    	}else{
    		return "";
    	}
    }
}
