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
	/**
	 * The request number under the names the paging lists compare a reply with.
	 */
	default int getRequestNo() {
		return getEventId();
	}

	/**
	 * The final request sequence number (getSenderId) under the names callers use for it.
	 */
	default int getSeqNo() {
		return getSenderId();
	}

	default int getSerialNo() {
		return getSenderId();
	}

	default int getRequestSeq() {
		return getSenderId();
	}

	/**
	 * The function number under the names callers use for it.
	 */
	default int getFunctionNo() {
		return getFunctionId();
	}

	default int getFuncId() {
		return getFunctionId();
	}

	default int getMessageType() {
		return getFunctionId();
	}

	/**
	 * The error text and number under the names callers use for them.
	 */
	default String getErrorMessage() {
		return getErrorInfo();
	}

	default String getMessage() {
		return getErrorInfo();
	}

	/**
	 * Done with the reply. A reply holds its body in memory and nothing else, so there is nothing
	 * to release: it stays readable, as the screens that close it and then read its error text
	 * expect.
	 */
	default void close() {
	}

	/**
	 * The return code as text ("0" when the request went through), as the screens that check it
	 * with the error number read it.
	 */
	default String getSourceCode() {
		return String.valueOf(getReturnCode());
	}

	default String getErrorCode() {
		return getErrorNo();
	}

	default String getErrorNoString() {
		return getErrorNo();
	}

	/**
	 * The body under the names callers use for it.
	 */
	default byte[] getContent() {
		return getMessageBody();
	}

	default byte[] getResponseBytes() {
		return getMessageBody();
	}

	default byte[] getRawData() {
		return getMessageBody();
	}

	default byte[] getMessageData() {
		return getMessageBody();
	}

	default byte[] getResponseData() {
		return getMessageBody();
	}

	default byte[] getBytes() {
		return getMessageBody();
	}

	default byte[] getPacket() {
		return getMessageBody();
	}
}
