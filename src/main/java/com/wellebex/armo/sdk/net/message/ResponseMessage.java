package com.wellebex.armo.sdk.net.message;

import com.cylelor.network.events.Event;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;

/**
 * A reply as it reaches a handler ({@code (ResponseMessage) msg.obj}): the network event, with the
 * names callers use for its body and request number.
 */
public interface ResponseMessage extends INetworkEvent, Event {

	default byte[] getData() {
		return getMessageBody();
	}

	default byte[] getBody() {
		return getMessageBody();
	}

	default byte[] getPayload() {
		return getMessageBody();
	}

	/**
	 * The number the request was sent under (the value sendRequest returned).
	 */
	default int getRequestId() {
		return getEventId();
	}
}
