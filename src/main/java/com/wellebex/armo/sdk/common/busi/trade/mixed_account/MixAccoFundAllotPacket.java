/*
 * Deprecated outgoing packet for moving funds between sub-accounts. Every setter writes one string
 * column into the business dataset with insertString. There are no getters and no buffer
 * constructor, so nothing here reads a reply.
 */
package com.wellebex.armo.sdk.common.busi.trade.mixed_account;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * @tag 交易.包
 * @function 混合期权子账户转出转入
 */
@Deprecated
public class MixAccoFundAllotPacket extends TradePacket{

	public MixAccoFundAllotPacket()
    {
        super(103, 9603);
    }


    /**
	 * 设置：币种
	 * 
	 * @param money_type
	 */
	public void setMoneyType(String money_type)
	{
		this.mBizDataset.insertString("money_type", money_type);
	}
	/**
	 * 设置：资金帐号
	 * 
	 * @param fund_account
	 */
	public void setFundAccount(String fund_account)
	{
		this.mBizDataset.insertString("fund_account", fund_account);
	}
	/**
	 * 设置：转出账号
	 * 
	 * @param fund_account_s
	 */
	public void setFundAccountOut(String fund_account_s)
	{
		// The method name says Out, but the column key written is fund_account_s.
		this.mBizDataset.insertString("fund_account_s", fund_account_s);
	}
	/**
	 * 设置：转入账号
	 * 
	 * @param fund_account_d
	 */
	public void setFundAccountIn(String fund_account_d)
	{
		this.mBizDataset.insertString("fund_account_d", fund_account_d);
	}
	/**
	 * 设置：转账金额
	 * 
	 * @param occur_balance
	 */
	public void setOccurBalance(String occur_balance)
	{
		// The amount is passed as a string, so the caller must format it.
		this.mBizDataset.insertString("occur_balance", occur_balance);
	}
}
