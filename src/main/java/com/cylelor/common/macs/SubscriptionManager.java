/*
 * Records which quote codes are subscribed and sends subscribe and unsubscribe requests through
 * MacsManager. Comma-joined code lists for three kinds of subscription, plus a session token, live
 * in one SubscriptionState whose monitor guards updates. The setters and subscribeCodes only
 * record lists. Each request method sends a function 109 message carrying its list under a type
 * number, and the unsubscribe methods send type 100 with the list and then clear it. A list must
 * therefore be set before its request method runs, or the message goes out with no subscribe
 * entry.
 */
package com.cylelor.common.macs;

import android.os.Handler;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.message2.MessageFactory;

import java.util.HashMap;

public class SubscriptionManager {

	public static enum Category2 {
		NORMAL, HK, BOND, MONEY_FLOW, ALL
	}

	/**
	 * Each list is a comma-separated string, and null means nothing is recorded. The fields are
	 * volatile, so readers outside the lock see the latest assignment.
	 */
	private class SubscriptionState {
		private volatile String codes = null;
		private volatile String fundCodes = null;
		private volatile String moneyFlowCodes = null;
		private volatile String sessionToken = null;
		private volatile byte[] payload = null;
	}

	private final SubscriptionState state = new SubscriptionState();
	/**
	 * Keys are the codes from the last subscribeCodes call, and every value put here is null.
	 */
	private final HashMap<String, SecurityCode> subscribedCodes = new HashMap<String, SecurityCode>();

	private final MacsManager macsManager;

	SubscriptionManager(MacsManager macsManager) {
		this.macsManager = macsManager;
	}

	/**
	 * Resets only the stock code list and the payload. The fund and money-flow lists and the
	 * session token are kept.
	 */
	private void clearState() {
		synchronized (state) {
			state.codes = null;
			state.payload = null;
		}
		subscribedCodes.clear();
	}

	/**
	 * Uses subsystem 2599, unlike the 2561 of every other request here. A set token is attached
	 * under type 105.
	 */
	void requestSessionInit() {
		final ResponseMessage sessionInitRequest = MessageFactory.create();
		sessionInitRequest.setFunctionId(109);
		sessionInitRequest.setSubSystemNo(2599);
		if (state.sessionToken != null) {
			sessionInitRequest.setQuoteSubscribe("105", state.sessionToken);
		}
		macsManager.sendEvent(sessionInitRequest, (Handler) null);
	}

	void setSessionToken(final String token) {
		synchronized (state) {
			state.sessionToken = token;
		}
	}

	/**
	 * Replaces the previous list rather than extending it. Example: {A, B, C} gives "A,B,C", while
	 * a null or empty array leaves the list null. A duplicate code appears twice in the string but
	 * once in the map.
	 */
	void subscribeCodes(String[] codes) {
		clearState();
		synchronized (state) {
			if (codes != null) {
				for (String code : codes) {
					subscribedCodes.put(code, null);
					if (state.codes == null) {
						state.codes = code;
					} else {
						state.codes += ("," + code);
					}
				}
			}
		}
	}

	/**
	 * With no codes set, the message is still sent, just without a subscribe entry.
	 */
	public void requestCodes() {
		final ResponseMessage response = MessageFactory.create();
		response.setFunctionId(109);
		response.setSubSystemNo(2561);
		if (state.codes != null) {
			response.setQuoteSubscribe("101", state.codes);
		}
		macsManager.sendEvent(response, (Handler) null);
	}
	
	void setMoneyFlowCodes(final String codes) {
		synchronized (state) {
			state.moneyFlowCodes = codes;
		}
	}

	/**
	 * Sends type 100 only when the list is non-empty. clearState then runs whether or not anything
	 * was sent.
	 */
	public void unsubscribeCodes() {
		synchronized (state) {
			if (state.codes != null && state.codes.length() > 0) {
				final ResponseMessage response = MessageFactory.create();
				response.setFunctionId(109);
				response.setSubSystemNo(2561);
				response.setQuoteSubscribe("100", state.codes);
				macsManager.sendEvent(response, (Handler) null);
			}
		}
		clearState();
	}
	
	void setFundCodes(final String codes) {
		synchronized (state) {
			state.fundCodes = codes;
		}
	}

	public void requestMoneyFlow() {
		final ResponseMessage response = MessageFactory.create();
		response.setFunctionId(109);
		response.setSubSystemNo(2561);
		if (state.moneyFlowCodes != null) {
			response.setQuoteSubscribe("205", state.moneyFlowCodes);
		}
		macsManager.sendEvent(response, (Handler) null);
	}

	/**
	 * The list is nulled inside the lock before sending, and nothing else is cleared.
	 */
	public void unsubscribeMoneyFlow() {
		synchronized (state) {
			if (state.moneyFlowCodes != null && state.moneyFlowCodes.length() > 0) {
				final ResponseMessage response = MessageFactory.create();
				response.setFunctionId(109);
				response.setSubSystemNo(2561);
				response.setQuoteSubscribe("100", state.moneyFlowCodes);
				state.moneyFlowCodes = null;
				macsManager.sendEvent(response, (Handler) null);
			}
		}
	}

	public void requestFundCodes() {
		final ResponseMessage response = MessageFactory.create();
		response.setFunctionId(109);
		response.setSubSystemNo(2561);
		if (state.fundCodes != null) {
			response.setQuoteSubscribe("107", state.fundCodes);
		}
		macsManager.sendEvent(response, (Handler) null);
	}

	public void unsubscribeFundCodes() {
		synchronized (state) {
			if (state.fundCodes != null && state.fundCodes.length() > 0) {
				final ResponseMessage response = MessageFactory.create();
				response.setFunctionId(109);
				response.setSubSystemNo(2561);
				response.setQuoteSubscribe("100", state.fundCodes);
				state.fundCodes = null;
				macsManager.sendEvent(response, (Handler) null);
			}
		}
	}

	/**
	 * Clears every list but keeps the session token. It then always sends type 100 with an empty
	 * list, even when nothing was subscribed.
	 */
	public void unsubscribeAll() {
		synchronized (state) {
			state.codes = null;
			state.payload = null;
			state.moneyFlowCodes = null;
			state.fundCodes = null;
		}
		subscribedCodes.clear();
		
		final ResponseMessage response = MessageFactory.create();
		response.setFunctionId(109);
		response.setSubSystemNo(2561);
		response.setQuoteSubscribe("100", "");
		macsManager.sendEvent(response, (Handler) null);
	}
}
