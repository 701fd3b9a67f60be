/*
 * Builds the request for, and reads the reply to, function 217, which lists exchanges and stock
 * types. The setters write code, count and type into a single-row dataset inherited from
 * MacsCommBiz. The getters read exchange_type, stock_code, stock_name and stock_type from the
 * received packet.
 */
package com.wellebex.armo.sdk.common.busi.macs;

/**
 * @功能描述：股票类型查询
 * 备注：
 * 		也可以根据查询返回的结果，做内存的信息替换，
 * 		即客户端只需要关心那些出现在这个列表中的交易所和股票类型
 */
public class MacsStockExQuery extends MacsCommBiz {

	/**
	 * 收包构造函数
	 * @param pData
	 */
	public MacsStockExQuery(byte[] pData) {
		// The byte array goes to the parent first. The packet is then tagged with 217, the same id
		// the send constructor passes up.
		super(pData);
		setFunctionId(217);
	}

	/**
	 * 发包构造函数
	 *
	 */
	public MacsStockExQuery() {
		super(217);
	}

	/**
	 * 设置：隐藏字段，不做分控
	 */
	public void setCode(String code) {
		// With no dataset the value is dropped without error. Otherwise a row is appended only
		// when none exists, so every setter fills the same row.
		if(mBizDataset != null){
			mBizDataset.addColumn("code");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("code", code);
		}
	}

	/**
	 * 设置：客户端可不填写，不做分控
	 */
	public void setCount(long count) {
		if(mBizDataset != null){
			mBizDataset.addColumn("count");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateLong("count", count);
		}
	}

	/**
	 * 设置：隐藏字段，不做分控
	 */
	public void setType(long type) {
		if(mBizDataset != null){
			mBizDataset.addColumn("type");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateLong("type", type);
		}
	}

	/**
	 * 获取：交易所块
	 */
	public String getExchangeType() {
		// Returns an empty string, or 0 in getStockType, when no dataset is present.
		return mBizDataset != null ? mBizDataset.getString("exchange_type") : "";
	}

	/**
	 * 获取：股票代码
	 */
	public String getStockCode() {
		return mBizDataset != null ? mBizDataset.getString("stock_code") : "";
	}

	/**
	 * 获取：股票名称
	 */
	public String getStockName() {
		return mBizDataset != null ? mBizDataset.getString("stock_name") : "";
	}

	/**
	 * 获取：股票类型：可查询特殊的股票
	 */
	public long getStockType() {
		return mBizDataset != null ? mBizDataset.getLong("stock_type") : 0;
	}
}
