/*
 * Builds a function 28024 request in which each setter puts one named parameter through
 * setInfoByParam, and nothing is read back. The byte-array constructor sets the function number
 * after parsing, so the packet reports 28024 whatever the data held.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 动态口令同步：令牌序列号与连续两次动态密码。
 */
public class TradeDynSynchronizePacket extends TradePacket {

	public TradeDynSynchronizePacket() {
		super(28024);
	}

	public TradeDynSynchronizePacket(byte[] data) {
		super(data);
		setFunctionId(28024);
	}

	public void setAccountContent(String value) {
		setInfoByParam("account_content", value);
	}

	public void setTokenId(String value) {
		setInfoByParam("token_id", value);
	}

	public void setDynPwd1(String value) {
		setInfoByParam("dyn_pwd1", value);
	}

	public void setDynPwd2(String value) {
		setInfoByParam("dyn_pwd2", value);
	}

	public void setInputContent(String value) {
		setInfoByParam("input_content", value);
	}

	public void setContentType(String value) {
		setInfoByParam("content_type", value);
	}
}
