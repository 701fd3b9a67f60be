/*
 * Builds the request for function 393, the latest-quote lookup, from exchange type, stock code and
 * trade type written into one row of the inherited mBizDataset. It then reads the contract number,
 * quoted amount and price, seat number and stock code back. The setters share one row because each
 * appends a row only while the count is zero. Every accessor does nothing, or returns "", when
 * mBizDataset is null.
 */
package com.wellebex.armo.sdk.common.busi.trade.three_block;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 *	第三方委托 - 最新询价查询 - 393
 */
public class ThirdMarketNewQuoteQuery extends TradePacket{


	public ThirdMarketNewQuoteQuery(byte[] buff) {
		super(buff);

		// Applied after the parent constructor reads buff, so a packet parsed from bytes carries
		// 393.
		setFunctionId(393);
	}

	public ThirdMarketNewQuoteQuery() {
		super(393);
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
	 * [必填] 证券代码（暂时不支持按照合约代码查询）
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
	 * [必填] 交易类型（暂时不支持按照合约代码查询），有传gmf001填gmf001，
	 * 没传的话填固收平台可以支持的交易类型即可。
	 * @param trans_type
	 */
	public void setTransType(String trans_type) {

		if(mBizDataset == null) return;

		mBizDataset.addColumn("trans_type");
		// If an earlier setter already created the row, this one only adds its column and value to
		// it.
		if(mBizDataset.getRowCount() == 0) mBizDataset.appendRow();

		mBizDataset.updateString("trans_type", trans_type);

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
	 * 报价数量
	 */
	public String getEntrustAmount() {
		// Quote amounts and prices come back as strings; any numeric conversion is up to the
		// caller.
		return mBizDataset != null ? mBizDataset.getString("entrust_amount") : "";
	}

	/**
	 * 
	 * 报价价格
	 */
	public String getEntrustPrice() {
		return mBizDataset != null ? mBizDataset.getString("entrust_price") : "";
	}

	/**
	 * 
	 * 席位号
	 */
	public String getSeatNo() {
		return mBizDataset != null ? mBizDataset.getString("seat_no") : "";
	}

	/**
	 * 
	 * I_STR_30 证券代码 （暂时不支持按照合约代码查询）
	 */
	public String getStockCode() {
		return mBizDataset != null ? mBizDataset.getString("stock_code") : "";
	}

}
