/*
 * Packet for function 834023 that carries seven string inputs, among them entrust price, product
 * code, prod_prop and prodta_no, and exposes a single result, enable_buy_amount. Every setter
 * declares its column, makes sure the first row exists and writes into it. The calls can therefore
 * come in any order and all land in one row.
 */
package com.wellebex.armo.sdk.common.busi.ifs.otc;

import com.wellebex.armo.sdk.common.busi.ifs.IFSTradePacket;

public class IFSOtcSecuEnableBuy extends IFSTradePacket
{

    /**
     * The superclass takes the byte array first, then the function id is set to 834023, so both
     * constructors end with the same id.
     */
    public IFSOtcSecuEnableBuy(byte[] pData)
    {
        super(pData);
        this.setFunctionId(834023);
    }

    public IFSOtcSecuEnableBuy()
    {
        super(834023);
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

    public void setEntrustPrice(String pEntrustPrice)
    {
        // The price is passed through as a string, and no parsing or range check happens here.
        if (mBizDataset != null)
        {
            mBizDataset.addColumn("entrust_price");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("entrust_price", pEntrustPrice);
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

    /**
     * Reads enable_buy_amount as a string, and a missing dataset yields "" rather than null.
     */
    public String getEnableBuyAmount()
    {
        if (mBizDataset != null)
            return mBizDataset.getString("enable_buy_amount");
        else
            return "";
    }
}
