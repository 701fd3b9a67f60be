/*
 * Builds the query for function 333, listing third-market orders, by writing the position string,
 * exchange type, market flag and sort direction into one row of the inherited mBizDataset. The
 * contract number, fund account and stock code are then read back from it. Each setter registers
 * its column and appends a row only when there is none, so all inputs share one row whatever the
 * call order. Every getter returns "" when mBizDataset is null.
 */
package com.wellebex.armo.sdk.common.busi.trade.three_block;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 *	第三方委托 - 查询 - 333
 */
public class ThirdMarketEntrustQuery extends TradePacket{
	
	
	public ThirdMarketEntrustQuery(byte[] buff) {
		super(buff);
		
		// Set after the parent constructor handles buff, so a packet parsed from bytes keeps 333.
		setFunctionId(333);
	}
	
	public ThirdMarketEntrustQuery() {
		super(333);
	}
	
	/**
	 * 
	 * [必填] 定位串
	 * @param action_in
	 */
	public void setActionIn(String action_in) {
		
		if(mBizDataset == null) return;
		
		mBizDataset.addColumn("action_in");
		if(mBizDataset.getRowCount() == 0) mBizDataset.appendRow();
		
		mBizDataset.updateString("action_in", action_in);
	
	}
	/**
	 * 
	 * <code>O_985_1440</code> [必填]市场类型 0(OTC类) 12(公转私/基金/OTC类) 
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
	 * <code>O_985_1442</code> <br>
	 * 市场标识 <br>
	 * 本开户市场中的“上海固收平台，0”，“上海金融资产交易中心，1”<br>
	 * @param market_flag
	 */
	public void setMarketFlag(String market_flag) {
		
		if(mBizDataset == null) return;
		
		mBizDataset.addColumn("market_flag");
		if(mBizDataset.getRowCount() == 0) mBizDataset.appendRow();
		
		mBizDataset.updateString("market_flag", market_flag);
	
	}
	/**
	 * 
	 * [必填] 排序方向 0升序，1降序
	 * @param sort_direction
	 */
	public void setSortDirection(String sort_direction) {
		
		if(mBizDataset == null) return;
		
		mBizDataset.addColumn("sort_direction");
		if(mBizDataset.getRowCount() == 0) mBizDataset.appendRow();
		
		// Only "0" and "1" are described; any other string is stored without a check.
		mBizDataset.updateString("sort_direction", sort_direction);
	
	}
	
	/**
	 * 
	 * 约定号码
	 */
	public String getConferNo() {
		return mBizDataset != null ? mBizDataset.getString("confer_no") : "";
	}
	
	/**
	 * 
	 * 资金帐户
	 */
	@Override
	public String getFundAccount() {
		return mBizDataset != null ? mBizDataset.getString("fund_account") : "";
	}
	
	/**
	 * 
	 * 证券代码
	 */
	public String getStockCode() {
		return mBizDataset != null ? mBizDataset.getString("stock_code") : "";
	}

}
