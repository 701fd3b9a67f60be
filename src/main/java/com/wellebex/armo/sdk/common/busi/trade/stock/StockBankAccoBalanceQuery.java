/*
 * A deprecated request built with the superclass pair 103 and 502. Its setters write money type,
 * fund and bank passwords, bank number and bank account through insertString. It has no
 * constructor from bytes and no getter, so this class only builds requests.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

@Deprecated
public class StockBankAccoBalanceQuery extends TradePacket {

    public StockBankAccoBalanceQuery()
    {
        super(103,502);
    }

    public void setMoneyType(String moneyType)
    {
        if(mBizDataset != null)
            mBizDataset.insertString("money_type",moneyType);
    }

    public void setFundPasswd(String passwd){
        mBizDataset.insertString("fund_password",passwd);
    }

    public void setBankPasswd(String passwd){
        mBizDataset.insertString("bank_password",passwd);
    }

    public void setBankNo(String no)
    {
        mBizDataset.insertString("bank_no",no);
    }

    public void setBankAccount(String account)
    {
        mBizDataset.insertString("bank_account",account);
    }
}
