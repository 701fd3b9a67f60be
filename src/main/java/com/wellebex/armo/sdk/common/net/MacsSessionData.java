package com.wellebex.armo.sdk.common.net;

import com.cylelor.network.events.InvalidLoginDataException;
import com.cylelor.network.sessions.SessionData;
import com.wellebex.armo.sdk.common.trade2.TradeRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;

/**
 * A trade login kept for the MACS connection: its login request, sent again on each new channel,
 * and the trade type it logs in to.
 */
public class MacsSessionData implements SessionData {

	private final TradeRequest loginRequest;

	private final int tradeType;

	public MacsSessionData(TradeRequest loginRequest, int tradeType) {
		if (loginRequest == null) {
			throw new InvalidLoginDataException("No login request stored for trade type " + tradeType);
		}
		this.loginRequest = loginRequest;
		this.tradeType = tradeType;
	}

	public TradeRequest buildLoginPacket() {
		return loginRequest;
	}

	/**
	 * A reply is the login's when it answers the login's function.
	 */
	public boolean isLoginResponse(ResponseMessage response) {
		return response != null && response.getFunctionId() == loginRequest.getFunctionId();
	}

	public int getTradeType() {
		return tradeType;
	}
}
