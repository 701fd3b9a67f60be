/*
 * Request packet whose two constructors both tie it to the number 7790. The byte-array one passes
 * the buffer to TradePacket and then calls setFunctionId(7790); the no-argument one passes 7790 to
 * the base constructor. Each of the eleven setters adds its column to the inherited mBizDataset,
 * makes sure at least one row exists, then stores the string, so none of them depends on another
 * having run first. The three getters read expire_year_rate, fare0 and sdcfare, and return an
 * empty string when mBizDataset is null.
 */
package com.wellebex.armo.sdk.common.busi.trade.repurchase;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * [逆回购代码校验]请求包类
 *
 */
public class RepurchasedaimaCheck extends TradePacket
{
	/**
     * 构造函数
     * @param buffer 请求包数据缓冲区
     */
    public RepurchasedaimaCheck(byte[] buffer)
    {
        super(buffer);
        // setFunctionId runs after super(buffer), so 7790 is the last value applied during
        // construction, the same number the no-argument constructor passes.
        this.setFunctionId(7790);
    }

	/**
     * 构造函数1
     */
    public RepurchasedaimaCheck()
    {
        super(7790);
    }

	/**
     * 设置字段后台日期date_back
     * @param dateBack 
     */
    public void setDateBack(String dateBack)
    {
    	// When mBizDataset is null the value is silently dropped: no exception is raised and
    	// nothing is recorded.
    	if(null != mBizDataset)
    	{
    		mBizDataset.addColumn("date_back");
	    	// Only the first setter to run on an empty data set appends a row; for example,
	    	// setting date_back and then entrust_amount leaves the row count at 1, with no second
	    	// appendRow.
	    	if(mBizDataset.getRowCount() == 0)
	    	{
	    		mBizDataset.appendRow();
	    	}
	        mBizDataset.updateString("date_back", dateBack);
    	}
    }

	/**
     * 设置字段委托数量entrust_amount
     * @param entrustAmount 
     */
    public void setEntrustAmount(String entrustAmount)
    {
    	if(null != mBizDataset)
    	{
    		mBizDataset.addColumn("entrust_amount");
	    	if(mBizDataset.getRowCount() == 0)
	    	{
	    		mBizDataset.appendRow();
	    	}
	        mBizDataset.updateString("entrust_amount", entrustAmount);
    	}
    }

	/**
     * 设置字段委托金额entrust_balance
     * @param entrustBalance 
     */
    public void setEntrustBalance(String entrustBalance)
    {
    	if(null != mBizDataset)
    	{
    		mBizDataset.addColumn("entrust_balance");
	    	if(mBizDataset.getRowCount() == 0)
	    	{
	    		mBizDataset.appendRow();
	    	}
	        mBizDataset.updateString("entrust_balance", entrustBalance);
    	}
    }

	/**
     * 设置字段委托日期entrust_date
     * @param entrustDate 
     */
    public void setEntrustDate(String entrustDate)
    {
    	if(null != mBizDataset)
    	{
    		mBizDataset.addColumn("entrust_date");
	    	if(mBizDataset.getRowCount() == 0)
	    	{
	    		mBizDataset.appendRow();
	    	}
	        // entrust_date is a column separate from date_back, so setting one leaves the other as
	        // it was.
	        mBizDataset.updateString("entrust_date", entrustDate);
    	}
    }

	/**
     * 设置字段交易市场exchange_type
     * @param exchangeType 
     */
    @Override
    public void setExchangeType(String exchangeType)
    {
    	// Overrides the TradePacket version and writes exchange_type through the same add-column,
    	// ensure-row, update sequence as the other setters here.
    	if(null != mBizDataset)
    	{
    		mBizDataset.addColumn("exchange_type");
	    	if(mBizDataset.getRowCount() == 0)
	    	{
	    		mBizDataset.appendRow();
	    	}
	        mBizDataset.updateString("exchange_type", exchangeType);
    	}
    }

	/**
     * 设置字段资金提供者funder_no
     * @param funderNo 
     */
    public void setFunderNo(String funderNo)
    {
    	if(null != mBizDataset)
    	{
    		mBizDataset.addColumn("funder_no");
	    	if(mBizDataset.getRowCount() == 0)
	    	{
	    		mBizDataset.appendRow();
	    	}
	        mBizDataset.updateString("funder_no", funderNo);
    	}
    }

	/**
     * 设置字段入驻合约编号join_contract_id
     * @param joinContractId 
     */
    public void setJoinContractId(String joinContractId)
    {
    	if(null != mBizDataset)
    	{
    		mBizDataset.addColumn("join_contract_id");
	    	if(mBizDataset.getRowCount() == 0)
	    	{
	    		mBizDataset.appendRow();
	    	}
	        mBizDataset.updateString("join_contract_id", joinContractId);
    	}
    }

	/**
     * 设置字段逆回购品种简写srp_kind
     * @param srpKind 
     */
    public void setSrpKind(String srpKind)
    {
    	if(null != mBizDataset)
    	{
    		mBizDataset.addColumn("srp_kind");
	    	if(mBizDataset.getRowCount() == 0)
	    	{
	    		mBizDataset.appendRow();
	    	}
	        mBizDataset.updateString("srp_kind", srpKind);
    	}
    }

	/**
     * 设置字段逆回购品种代码srp_kind_code
     * @param srpKindCode 
     */
    public void setSrpKindCode(String srpKindCode)
    {
    	if(null != mBizDataset)
    	{
    		mBizDataset.addColumn("srp_kind_code");
	    	if(mBizDataset.getRowCount() == 0)
	    	{
	    		mBizDataset.appendRow();
	    	}
	        mBizDataset.updateString("srp_kind_code", srpKindCode);
    	}
    }

	/**
     * 设置字段股东帐户stock_account
     * @param stockAccount 
     */
    public void setStockAccount(String stockAccount)
    {
    	if(null != mBizDataset)
    	{
    		mBizDataset.addColumn("stock_account");
	    	if(mBizDataset.getRowCount() == 0)
	    	{
	    		mBizDataset.appendRow();
	    	}
	        mBizDataset.updateString("stock_account", stockAccount);
    	}
    }

	/**
     * 设置字段证券代码stock_code
     * @param stockCode 
     */
    public void setStockCode(String stockCode)
    {
    	if(null != mBizDataset)
    	{
    		mBizDataset.addColumn("stock_code");
	    	if(mBizDataset.getRowCount() == 0)
	    	{
	    		mBizDataset.appendRow();
	    	}
	        mBizDataset.updateString("stock_code", stockCode);
    	}
    }

	/**
     * 获取字段年化收益率expire_year_rate
     * @return String
     */
    public String getExpireYearRate()
    {
        // Returns an empty string rather than null when mBizDataset is absent, so callers can use
        // the result without a null check; what comes back for a missing column is decided by
        // getString.
        return (null != mBizDataset) ? mBizDataset.getString("expire_year_rate") : "";
    }

	/**
     * 获取字段费用fare0
     * @return String
     */
    public String getFare0()
    {
        // Same null guard as getExpireYearRate; the fee is returned as a raw string with no
        // numeric parsing.
        return (null != mBizDataset) ? mBizDataset.getString("fare0") : "";
    }

	/**
     * 获取字段sdcfare
     * @return String
     */
    public String getSdcfare()
    {
        return (null != mBizDataset) ? mBizDataset.getString("sdcfare") : "";
    }

}
