package com.wellebex.armo.sdk.common.account;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * Base of the IFS (OTC product) account requests. Built without a function number it is the IFS
 * product query (834007, as busi/ifs/otc/IFSOtcSecuCodeInfoQuery), the "ifs" counterpart of
 * product/ProductStatusRequest.
 */
public class AccountRequest extends TradeRequest {

	public AccountRequest() {
		super(834007);
	}

	public AccountRequest(int functionId) {
		super(functionId);
	}

	public AccountRequest(byte[] buffer) {
		super(buffer);
	}
}
