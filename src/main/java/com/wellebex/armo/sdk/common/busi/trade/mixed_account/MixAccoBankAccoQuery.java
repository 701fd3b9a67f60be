/*
 * Deprecated request and reply packet for looking up bank accounts. The caller sets the fund
 * account, and the getters read bank, currency, account and main-flag fields back from the same
 * business dataset by column name. One constructor starts empty and the other builds the packet
 * from a received byte buffer.
 */
package com.wellebex.armo.sdk.common.busi.trade.mixed_account;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * @tag 交易.包
 * @function 混合期权银行账号查询
 * @response_dataset fund_account:资金账号:string,main_flag:主账户标志(主账户):string,money_type:币种:string,bank_no:银行编号:string,bank_name:银行名称:string,bank_account:银行账号:string
 */
@Deprecated
public class MixAccoBankAccoQuery extends TradePacket{

	public MixAccoBankAccoQuery()
    {
        // Passes 103 and 9601 to TradePacket unchanged.
        super(103, 9601);
    }

    public MixAccoBankAccoQuery(byte[] buff)
    {
        super(buff);
        // Reuses the 9601 that the no-argument constructor passes, so a packet built from bytes
        // carries the same value.
        this.setFunctionId(9601);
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
	 * 获取：币种
	 * 
	 * @return
	 */
	public String getMoneyType()
	{
		return this.mBizDataset.getString("money_type");
	}
	/**
	 * 获取：银行代码
	 * 
	 * @return
	 */
	public String getBankNo()
	{
		return this.mBizDataset.getString("bank_no");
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
	 * 获取：银行账号
	 * 
	 * @return
	 */
	public String getBankAccount()
	{
		return this.mBizDataset.getString("bank_account");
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
	 * 获取：主账户标志
	 * 
	 * @return
	 */
	public String getMainFlag()
	{
		return this.mBizDataset.getString("main_flag");
	}
}
