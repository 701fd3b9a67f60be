/*
 * Request and reply for function 218, which asks for stocks close to a given code. The caller sets
 * input_code, input_code_type and request_num in one row. The getters read stock_code, stock_name
 * and stock_type from the reply.
 */
package com.wellebex.armo.sdk.common.busi.macs;

/**
 * @功能描述：股票相邻查询
 * 备注：
 * 	返回的是内存重要程度算法计算组成的近似股票，供选择
 */
public class MacsStockNeighborQuery extends MacsCommBiz {

	/**
	 * 收包构造函数
	 * @param pData
	 */
	public MacsStockNeighborQuery(byte[] pData) {
		// The parent parses the bytes first, then id 218 is set to match the send constructor.
		super(pData);
		setFunctionId(218);
	}

	/**
	 * 发包构造函数
	 *
	 */
	public MacsStockNeighborQuery() {
		super(218);
	}

	/**
	 * 设置：股票代码
	 */
	public void setInputCode(String inputCode) {
		if(mBizDataset != null){
			mBizDataset.addColumn("input_code");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("input_code", inputCode);
		}
	}

	/**
	 * 设置：股票类型
	 */
	public void setInputCodeType(long inputCodeType) {
		if(mBizDataset != null){
			mBizDataset.addColumn("input_code_type");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateLong("input_code_type", inputCodeType);
		}
	}

	/**
	 * 设置：请求相邻数量
	 */
	public void setRequestNum(String requestNum) {
		// The count is sent as a string column. This differs from setInputCodeType here and from
		// MacsStockInfoIndexPacket.setRequestNum, which both use a long.
		if(mBizDataset != null){
			mBizDataset.addColumn("request_num");
			if(mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("request_num", requestNum);
		}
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
	 * 获取：股票类型
	 */
	public long getStockType() {
		// Yields 0 when no dataset exists.
		return mBizDataset != null ? mBizDataset.getLong("stock_type") : 0;
	}
}
