/*
 * Wraps function 7700. setStockCode narrows the query to one code, and the getters read the named
 * answer fields through getInfoByParam. The byte-array constructor parses received data and then
 * sets the function number back to 7700. All values pass as strings, so amounts, steps and rates
 * are left for the caller to parse.
 */
package com.wellebex.armo.sdk.common.busi.trade.offer_repurchase;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 报价回购（要约回购）产品代码查询（功能号 7700）：每行一个回购品种。
 */
public class BjhgCodeQuery extends TradePacket {

	public BjhgCodeQuery() {
		super(7700);
	}

	public BjhgCodeQuery(byte[] data) {
		super(data);
		setFunctionId(7700);
	}

	public void setStockCode(String value) {
		setInfoByParam("stock_code", value);
	}

	public String getStockCode() {
		return getInfoByParam("stock_code");
	}

	public String getStockName() {
		return getInfoByParam("stock_name");
	}

	public String getExchangeType() {
		return getInfoByParam("exchange_type");
	}

	public String getBuyFlag() {
		return getInfoByParam("buy_flag");
	}

	public String getApptermDateFlag() {
		return getInfoByParam("appterm_date_flag");
	}

	public String getEndDateFlag() {
		return getInfoByParam("end_date_flag");
	}

	public String getMinAmount() {
		return getInfoByParam("min_amount");
	}

	public String getAmountStep() {
		return getInfoByParam("amount_step");
	}

	public String getRate() {
		return getInfoByParam("rate");
	}
}
