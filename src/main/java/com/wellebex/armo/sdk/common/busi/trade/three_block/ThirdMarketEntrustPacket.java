/*
 * Builds the request for function 332, placing a third-market order, as string fields in one row
 * of the inherited mBizDataset, and afterwards reads back the order number and error text. Every
 * setter follows the same three steps: register the column, append a row only when the dataset has
 * none, write the value. The first setter called therefore creates the row and later ones fill it,
 * in any order. Nothing is validated or converted here: price and amount stay the caller's
 * strings, and no setter checks which fields have been supplied.
 */
package com.wellebex.armo.sdk.common.busi.trade.three_block;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 *	第三方委托 - 委托 - 332
 */
public class ThirdMarketEntrustPacket extends TradePacket{
	
	
	public ThirdMarketEntrustPacket(byte[] buff) {
		super(buff);
		
		// Set after the parent constructor has read buff, so a packet built from received bytes
		// still carries 332.
		setFunctionId(332);
	}
	
	public ThirdMarketEntrustPacket() {
		super(332);
	}
	
	/**
	 * 
	 * 约定号码,交易标志是私募债(9),此字段必填
	 * @param confer_no
	 */
	public void setConferNo(String confer_no) {
		
		// Returns silently when mBizDataset is null, so with no dataset the value is dropped
		// without any error.
		if(mBizDataset == null) return;
		
		mBizDataset.addColumn("confer_no");
		// Only the first setter to run appends a row; later ones see a count of 1 and reuse it,
		// which keeps all fields in one record.
		if(mBizDataset.getRowCount() == 0) mBizDataset.appendRow();
		
		mBizDataset.updateString("confer_no", confer_no);
	
	}
	/**
	 * 
	 * [必填] 交易数量
	 * @param entrust_amount
	 */
	public void setEntrustAmount(String entrust_amount) {
		
		if(mBizDataset == null) return;
		
		mBizDataset.addColumn("entrust_amount");
		if(mBizDataset.getRowCount() == 0) mBizDataset.appendRow();
		
		// The amount is stored exactly as given, with no numeric parsing, so its format is the
		// caller's job.
		mBizDataset.updateString("entrust_amount", entrust_amount);
	
	}
	/**
	 * 
	 * <code>O_985_1439</code> [必填]交易方向1/(买入)  2/(卖出) 
	 * @param entrust_bs
	 */
	public void setEntrustBs(String entrust_bs) {
		
		if(mBizDataset == null) return;
		
		mBizDataset.addColumn("entrust_bs");
		if(mBizDataset.getRowCount() == 0) mBizDataset.appendRow();
		
		// Strings other than "1" or "2" are not rejected here.
		mBizDataset.updateString("entrust_bs", entrust_bs);
	
	}
	/**
	 * 
	 * [必填] 交易价格
	 * @param entrust_price
	 */
	public void setEntrustPrice(String entrust_price) {
		
		if(mBizDataset == null) return;
		
		mBizDataset.addColumn("entrust_price");
		if(mBizDataset.getRowCount() == 0) mBizDataset.appendRow();
		
		mBizDataset.updateString("entrust_price", entrust_price);
	
	}
	/**
	 * 
	 * <code>O_985_1442</code> [必填]<br>
	 * 委托属性 <br>
	 * 基金交易</br>
	 * “0”-网下 “1”-网上<br>
	 * 债券交易<br>
	 * “0”-中间价 “1”–开仓价 “2”–平仓价<br>
	 * 其他交易<br>
	 * 默认为”0″<br>
	 * @param entrust_prop
	 */
	public void setEntrustProp(String entrust_prop) {
		
		if(mBizDataset == null) return;
		
		mBizDataset.addColumn("entrust_prop");
		if(mBizDataset.getRowCount() == 0) mBizDataset.appendRow();
		
		// This class writes no "0" default itself; the entrust_prop column is added only when this
		// setter runs.
		mBizDataset.updateString("entrust_prop", entrust_prop);
	
	}
	/**
	 * 
	 * <code>O_985_1440</code> [必填]市场类型 0(OTC类) 12(公转私/基金/OTC类) 
	 * @param exchange_type
	 */
	@Override
	public void setExchangeType(String exchange_type) {
		
		if(mBizDataset == null) return;
		
		// Overrides TradePacket's version with the same column, row and write steps used by this
		// class's other setters.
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
	 * [根据oppo_type非必填] 对手方席位号
	 * @param oppo_seatno
	 */
	public void setOppoSeatno(String oppo_seatno) {
		
		if(mBizDataset == null) return;
		
		// Whether the counterparty seat and account are needed depends on oppo_type, which no
		// setter in this class writes.
		mBizDataset.addColumn("oppo_seatno");
		if(mBizDataset.getRowCount() == 0) mBizDataset.appendRow();
		
		mBizDataset.updateString("oppo_seatno", oppo_seatno);
	
	}
	/**
	 * 
	 * [根据oppo_type非必填] 对手方股东帐号
	 * @param oppo_stkaccount
	 */
	public void setOppoStkaccount(String oppo_stkaccount) {
		
		if(mBizDataset == null) return;
		
		mBizDataset.addColumn("oppo_stkaccount");
		if(mBizDataset.getRowCount() == 0) mBizDataset.appendRow();
		
		mBizDataset.updateString("oppo_stkaccount", oppo_stkaccount);
	
	}
	/**
	 * 
	 * [必填] 股东帐户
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
	 * [必填] 证券代码
	 * @param stock_code
	 */
	public void setStockCode(String stock_code) {
		
		if(mBizDataset == null) return;
		
		mBizDataset.addColumn("stock_code");
		if(mBizDataset.getRowCount() == 0) mBizDataset.appendRow();
		
		mBizDataset.updateString("stock_code", stock_code);
	
	}
	
	/**
	 * 
	 * 委托编号
	 */
	public String getEntrustNo() {
		// Reads entrust_no from the reply, falling back to "" when there is no dataset.
		return mBizDataset != null ? mBizDataset.getString("entrust_no") : "";
	}
	
	/**
	 * 
	 * 错误信息
	 */
	@Override
	public String getErrorInfo() {
		// Overridden to read error_info from mBizDataset, returning "" when mBizDataset is null.
		return mBizDataset != null ? mBizDataset.getString("error_info") : "";
	}

}
