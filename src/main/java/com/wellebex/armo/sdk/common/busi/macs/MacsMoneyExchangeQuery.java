/*
 * Function 219 on the MACS base packet, with one getter that reads the "exchange" field.
 */
package com.wellebex.armo.sdk.common.busi.macs;

/**
 * @功能描述：港币兑人民币汇率查询（功能号 219），AH 比价用
 */
public class MacsMoneyExchangeQuery extends MacsCommBiz {

	/**
	 * 收包构造函数
	 * @param pData
	 */
	public MacsMoneyExchangeQuery(byte[] pData) {
		super(pData);
		setFunctionId(219);
	}

	/**
	 * 发包构造函数
	 */
	public MacsMoneyExchangeQuery() {
		super(219);
	}

	/**
	 * 获取：汇率
	 */
	public String getExchange() {
		// Returns an empty string, not null, when no dataset exists.
		return mBizDataset != null ? mBizDataset.getString("exchange") : "";
	}
}
