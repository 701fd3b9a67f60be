/*
 * Wraps function 7767 as a read-only view over a packet. The no-argument constructor starts an
 * empty request, the byte-array constructor loads received data, and each getter reads one named
 * balance field as a string.
 */
package com.wellebex.armo.sdk.common.trade.request2;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
* 账户余额请求(功能号7767)
*/
public class AccountBalanceRequest extends TradeRequest {
	
	public AccountBalanceRequest() {
		super(7767);
	}

	public AccountBalanceRequest(byte[] data) {
		super(data);
		// Runs after super(data), so the function id is 7767 whatever the loaded bytes carried.
		setFunctionId(7767);
	}

	/**
	* 币种
	*/
	public String getMoneyType() {
		// Every getter here falls back to an empty string when no packet exists, so a caller
		// cannot tell a missing packet from an empty field.
		return (packet != null) ? packet.getString("money_type") : "";
	}

	/**
	* 资产余额
	*/
	public String getAssetBalance() {
		return (packet != null) ? packet.getString("asset_balance") : "";
	}

	/**
	* 当前余额
	*/
	public String getCurrentBalance() {
		return (packet != null) ? packet.getString("current_balance") : "";
	}

	/**
	* 可用余额
	*/
	public String getEnableBalance() {
		return (packet != null) ? packet.getString("enable_balance") : "";
	}

	/**
	* 可用余额(enable_balance_g)
	*/
	public String getEnableBalanceG() {
		return (packet != null) ? packet.getString("enable_balance_g") : "";
	}

	/**
	* 委托冻结金额
	*/
	public String getEntrustFrozenBalance() {
		return (packet != null) ? packet.getString("entrust_frozen_balance") : "";
	}

	/**
	* 可取余额
	*/
	public String getFetchBalance() {
		return (packet != null) ? packet.getString("fetch_balance") : "";
	}

	/**
	* 持仓市值
	*/
	public String getMarketValue() {
		return (packet != null) ? packet.getString("market_value") : "";
	}
}
