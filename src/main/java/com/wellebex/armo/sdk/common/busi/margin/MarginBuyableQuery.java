/*
 * Request and reply for function 702, which asks how much a margin account may buy or sell. The
 * setters write debit source, price, entrust property and type, exchange, stock account and stock
 * code into one row. After the reply, getEnableAmount reads enable_amount and the error getters
 * read error_info and error_no, all as strings.
 */
package com.wellebex.armo.sdk.common.busi.margin;

/**
 * @功能：两融可买可卖查询
 *
 */
public class MarginBuyableQuery extends MarginTradePacket {

	/**
	 * Parses via the parent, then sets id 702 to match the send constructor.
	 */
	public MarginBuyableQuery(byte[] pData) {
		super(pData);
		setFunctionId(702);
	}
	public MarginBuyableQuery() {
		super(702);
	}
	public void setDebitSource(String debit_source) {
		if(mBizDataset != null){
			mBizDataset.addColumn("debit_source");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("debit_source", debit_source);
		}
	}
	/**
	 * The price is a string, so no numeric parsing or range check happens before it is stored.
	 */
	public void setEntrustPrice(String entrust_price) {
		if(mBizDataset != null){
			mBizDataset.addColumn("entrust_price");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("entrust_price", entrust_price);
		}
	}
	public void setEntrustProp(String entrust_prop) {
		if(mBizDataset != null){
			mBizDataset.addColumn("entrust_prop");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("entrust_prop", entrust_prop);
		}
	}
	public void setEntrustType(String entrust_type) {
		if(mBizDataset != null){
			mBizDataset.addColumn("entrust_type");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("entrust_type", entrust_type);
		}
	}
	/**
	 * Overrides the inherited setter to write exchange_type into the row directly.
	 */
	@Override
	public void setExchangeType(String exchange_type) {
		if(mBizDataset != null){
			mBizDataset.addColumn("exchange_type");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("exchange_type", exchange_type);
		}
	}
	public void setStockAccount(String stock_account) {
		if(mBizDataset != null){
			mBizDataset.addColumn("stock_account");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("stock_account", stock_account);
		}
	}
	public void setStockCode(String stock_code) {
		if(mBizDataset != null){
			mBizDataset.addColumn("stock_code");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("stock_code", stock_code);
		}
	}

	/**
	 * 获取：可委托数量
	 */
	public String getEnableAmount(){
		// The amount comes back as text, or "" when no dataset exists, so callers must parse it
		// themselves.
		return null != mBizDataset ? mBizDataset.getString("enable_amount") : "";
	}
	/**
	 * 获取：错误信息
	 */
	@Override
	public String getErrorInfo(){
		return null != mBizDataset ? mBizDataset.getString("error_info") : "";
	}
	/**
	 * 获取：错误代码
	 */
	public String getErrorNo(){
		return null != mBizDataset ? mBizDataset.getString("error_no") : "";
	}
}
