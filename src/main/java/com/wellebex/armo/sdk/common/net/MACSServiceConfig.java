/*
 * Groups two service sets, one for trade connections and one for quote connections, exposed
 * through getters only.
 */
package com.wellebex.armo.sdk.common.net;

public class MACSServiceConfig {
	private MACSService tradeServices;
	private MACSService quoteServices;

	public MACSService getQuoteServices() {
		return quoteServices;
	}

	public MACSService getTradeServices() {
		return tradeServices;
	}

	
}
