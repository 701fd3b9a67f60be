/*
 * Builds the request for function 334 (cancel a third-market order) by writing named string fields
 * into one row of the inherited mBizDataset, then reads the order number and error text back from
 * it. Each setter registers its column, appends a row only if none exists yet, then writes the
 * value, so setters can run in any order and all land in the same row. Every method does nothing,
 * or returns "", when mBizDataset is null.
 */
package com.wellebex.armo.sdk.common.busi.trade.three_block;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 *	第三方委托 - 撤单 - 334
 */
public class ThirdMarketCancelEntrustPacket extends TradePacket{
	
	
	public ThirdMarketCancelEntrustPacket(byte[] buff) {
		// The function id is applied after the parent constructor has handled buff, so a packet
		// built from received bytes still carries 334.
		super(buff);
		
		setFunctionId(334);
	}
	
	public ThirdMarketCancelEntrustPacket() {
		super(334);
	}
	
	/**
	 * 
	 * [必填] 批量标志 0/(否)  1/(是) 
	 * @param batch_flag
	 */
	public void setBatchFlag(String batch_flag) {
		
		if(mBizDataset == null) return;
		
		mBizDataset.addColumn("batch_flag");
		if(mBizDataset.getRowCount() == 0) mBizDataset.appendRow();
		
		mBizDataset.updateString("batch_flag", batch_flag);
	
	}
	/**
	 * 
	 * [必填] 委托编号 ,批量的时候不需要
	 * @param entrust_no
	 */
	public void setEntrustNo(String entrust_no) {
		
		if(mBizDataset == null) return;
		
		mBizDataset.addColumn("entrust_no");
		if(mBizDataset.getRowCount() == 0) mBizDataset.appendRow();
		
		mBizDataset.updateString("entrust_no", entrust_no);
	
	}
	/**
	 * 
	 * <code>O_985_1440</code> 市场类型0(OTC类) 12(公转私/基金/OTC类) 
	 * @param exchange_type
	 */
	@Override
	public void setExchangeType(String exchange_type) {
		
		if(mBizDataset == null) return;
		
		mBizDataset.addColumn("exchange_type");
		if(mBizDataset.getRowCount() == 0) mBizDataset.appendRow();
		
		mBizDataset.updateString("exchange_type", exchange_type);
	
	}
	/**
	 * 
	 * [必填] 股东账户 ,批量的时候不需要
	 * @param stock_account
	 */
	public void setStockAccount(String stock_account) {
		
		if(mBizDataset == null) return;
		
		mBizDataset.addColumn("stock_account");
		if(mBizDataset.getRowCount() == 0) mBizDataset.appendRow();
		
		mBizDataset.updateString("stock_account", stock_account);
	
	}
	
	/**
	 * 
	 * 委托编号
	 */
	public String getEntrustNo() {
		return mBizDataset != null ? mBizDataset.getString("entrust_no") : "";
	}
	
	/**
	 * 
	 * 错误信息
	 */
	@Override
	public String getErrorInfo() {
		return mBizDataset != null ? mBizDataset.getString("error_info") : "";
	}

}
