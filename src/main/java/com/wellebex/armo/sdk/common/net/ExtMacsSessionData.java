/*
 * Holds the current MacsSessionData and a token, and answers login questions by delegating to that
 * session: with no session set, the answers are null or false. sessionChanged passes a response
 * and the session's login type to the registered SessionChangeListener. It does so only when both
 * a listener and a session are present. All methods except sessionChanged lock on this object.
 */
package com.wellebex.armo.sdk.common.net;

import com.cylelor.network.GroupLogger;
import com.cylelor.network.sessions.SessionChangeListener;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class ExtMacsSessionData {
	private static final String TAG = ExtMacsSessionData.class.getSimpleName();
	
	private volatile MacsSessionData macsSessionData = null;

	private volatile String sToken;



	private volatile SessionChangeListener<ResponseMessage> sessionChangeListener = null;

	public synchronized void setSession(MacsSessionData macsSessionData) {
		this.macsSessionData = macsSessionData;
	}

	public synchronized boolean hasSession() {
		return macsSessionData != null;
	}

	/**
	 * Returns null until setSession has been called with a non-null session.
	 */
	public synchronized TradeRequest buildLoginPacket() {
		return (macsSessionData != null) ? macsSessionData.buildLoginPacket()
				: null;
	}

	public synchronized boolean isLoginResponse(ResponseMessage response) {
		return (macsSessionData != null) ? macsSessionData
				.isLoginResponse(response) : false;
	}

	/**
	 * The login type is the session's trade type; a null here also makes sessionChanged skip
	 * notifying the listener.
	 */
	public synchronized Integer getLoginType() {
		return (macsSessionData != null)?macsSessionData.getTradeType():null;
	}

	public synchronized void setSessionChangeListener(
			SessionChangeListener<ResponseMessage> sessionChangeListener) {
		this.sessionChangeListener = sessionChangeListener;
	}

	/**
	 * Not synchronized: the volatile listener is read once into a local, so a concurrent
	 * setSessionChangeListener(null) cannot null it between the check and the call, and the
	 * listener runs outside this object's lock.
	 */
	public void sessionChanged(ResponseMessage response) {
		SessionChangeListener<ResponseMessage> listener = sessionChangeListener;
		if(listener!=null){
			 Integer mLoginType =getLoginType();
			if(mLoginType!=null)
				listener.sessionChanged(response, mLoginType);
		}
	}

	public synchronized void setToken(String sToken) {
		// Only whether the token is null is logged, never the token itself.
		GroupLogger.log("CONNECT-STATUS", TAG, -1, 
				"SET TOKEN, TOKEN: "+((sToken==null)?"NULL":"SET"));
		this.sToken=sToken;
	}

	public synchronized String getToken() {
		return sToken;
	}

}
