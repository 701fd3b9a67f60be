package com.wellebex.armo.sdk.common.request;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * ETF 当日成交查询，功能号 7726（与 busi.trade.etf.EtfDealQuery 相同），ETFDealQueryBusiness 不带参数发出。
 */
public class ClientInfoRequest extends TradeRequest {

	public ClientInfoRequest() {
		super(7726);
	}
}
