/*
 * Deprecated query for settlement funds. setFundAccount stores the account to look up, and the
 * getters read currency, bank name, account, main-flag text and balance from the business dataset
 * by column name. The byte-buffer constructor builds the packet from received bytes and then sets
 * the function id.
 */
package com.wellebex.armo.sdk.common.busi.trade.mixed_account;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * @tag 交易.包
 * @function 混合期权结算资金查询
 * @response_dataset fund_account:资金账号:string,main_flag_name:主账户标志(主账户):string,money_type:币种:string,bank_name:银行名称:string,current_balance:可用资金:string
 */
@Deprecated
public class MixAccoFundInfoQuery extends TradePacket{

	public MixAccoFundInfoQuery()
    {
        super(103, 9602);
    }

    public MixAccoFundInfoQuery(byte[] buff)
    {
        super(buff);
        // Uses the same 9602 that the no-argument constructor passes, so both paths agree.
        this.setFunctionId(9602);
    }

    /**
	 * 设置：资金账号
	 * 
	 * @param fund_account
	 */
	public void setFundAccount(String fund_account)
	{
		this.mBizDataset.insertString("fund_account", fund_account);
	}
	
	/**
	 * 获取：币种
	 * 
	 * @return
	 */
	public String getMoneyType()
	{
		return this.mBizDataset.getString("money_type");
	}
	
	/**
	 * 获取：银行名称
	 * 
	 * @return
	 */
	public String getBankName()
	{
		return this.mBizDataset.getString("bank_name");
	}
	
	/**
	 * 获取：资金帐号
	 * 
	 * @return
	 */
	public String getFundAccount()
	{
		return this.mBizDataset.getString("fund_account");
	}
	
	/**
	 * 获取：主账户标志说明
	 * 
	 * @return
	 */
	public String getMainFlagName()
	{
		return this.mBizDataset.getString("main_flag_name");
	}
	
	/**
	 * 获取：资金余额
	 * 
	 * @return
	 */
	public String getCurrentBalance()
	{
		// The balance comes back as the raw string and is not parsed here.
		return this.mBizDataset.getString("current_balance");
	}
}
