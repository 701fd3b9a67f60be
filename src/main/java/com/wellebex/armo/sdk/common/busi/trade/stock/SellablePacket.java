/*
 * A deprecated request under function id 300. It sets stock, account, exchange and entrust fields
 * through insertString and reads enable_amount from the reply. Like StockBankAccoBalanceQuery, its
 * no-arg constructor passes two numbers to the superclass, 103 and 300.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

@Deprecated
public class SellablePacket extends TradePacket
{

	public SellablePacket() {
		super(103, 300);
	}
	
	public SellablePacket(byte[] buff)
	{
		super(buff);
		this.setFunctionId(300);
	}
	
    public String getEnableAmount() {
    	// When there is no dataset this returns null, not an empty string, so callers must check
    	// for null before using the result.
    	return (mBizDataset != null) ? mBizDataset.getString("enable_amount") : null;
    }
    
    public void setStockCode(String stockCode) {
    	if(mBizDataset != null) {
    		mBizDataset.insertString("stock_code", stockCode);
    	}
    }

    public void setStockAccount(String stockAccount) {
    	if(mBizDataset != null) {
    		mBizDataset.insertString("stock_account", stockAccount);
    	}
    }

    public void setFundAccount(String fundAccount) {
    	if(mBizDataset != null) {
    		mBizDataset.insertString("fund_account", fundAccount);
    	}
    }

    public void setExgType(String exgType) {
    	if(mBizDataset != null) {
    		mBizDataset.insertString("exchange_type", exgType);
    	}
    }

    public void setEtstProp(String etstProp) {
    	if(mBizDataset != null) {
    		mBizDataset.insertString("entrust_prop", etstProp);
    	}
    }

    public void setEtstBs(String etstBs) {
    	if(mBizDataset != null) {
    		mBizDataset.insertString("entrust_bs", etstBs);
    	}
    }

}
