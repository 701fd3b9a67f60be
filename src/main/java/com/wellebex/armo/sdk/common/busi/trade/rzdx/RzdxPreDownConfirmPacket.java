/*
 * Packet tied to the number 7798 by both constructors. It writes date_back, exchange_type and
 * join_contract_id into the inherited mBizDataset and reads error_info back through an override of
 * getErrorInfo. Each setter adds its column and appends a row only when the data set is empty, so
 * the row count stays at 1 however many of them are called.
 */
package com.wellebex.armo.sdk.common.busi.trade.rzdx;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * [预下单确认]请求包类
 *
 */
public class RzdxPreDownConfirmPacket extends TradePacket
{
	/**
     * 构造函数
     * @param buffer 请求包数据缓冲区
     */
    public RzdxPreDownConfirmPacket(byte[] buffer)
    {
        super(buffer);
        // Applied after super(buffer), so 7798 is set whatever the base constructor did with the
        // buffer.
        this.setFunctionId(7798);
    }

	/**
     * 构造函数1
     */
    public RzdxPreDownConfirmPacket()
    {
        super(7798);
    }

	/**
     * 设置字段后台日期date_back
     * @param dateBack 
     */
    public void setDateBack(String dateBack)
    {
    	if(null != mBizDataset)
    	{
    		mBizDataset.addColumn("date_back");
	    	if(mBizDataset.getRowCount() == 0)
	    	{
	    		mBizDataset.appendRow();
	    	}
	        mBizDataset.updateString("date_back", dateBack);
    	}
    }

	/**
     * 设置字段交易市场exchange_type
     * @param exchangeType 
     */
    @Override
    public void setExchangeType(String exchangeType)
    {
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
     * 获取字段错误信息error_info
     * @return String
     */
    @Override
    public String getErrorInfo()
    {
        // Returns an empty string, not null, when mBizDataset is null.
        return (null != mBizDataset) ? mBizDataset.getString("error_info") : "";
    }

}
