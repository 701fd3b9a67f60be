/*
 * Request 28514 sets no fields and only exposes the fund account, or an empty string when no
 * packet exists.
 */
package com.wellebex.armo.sdk.common.trade4;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class FundAccountQuery extends TradeRequest{ 
	public FundAccountQuery() {
		super(28514);
	}

	/**获取 资金帐号*/
	@Override
	public String getFundAccount(){
		return packet!=null ? packet.getString("fund_account") : "";
	}
}
