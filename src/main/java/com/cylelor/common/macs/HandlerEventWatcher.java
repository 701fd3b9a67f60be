/*
 * Passes a request's response to an Android Handler, or an error response built locally when the
 * request fails. The constructor keeps the request, function and subsystem ids of the outgoing
 * message, so the built error carries the same identifiers. Both paths log and then post a Message
 * whose obj is the response. When the handler is null, nothing is posted.
 */
package com.cylelor.common.macs;

import android.os.Handler;
import android.os.Message;

import com.cylelor.network.GroupLogger;
import com.cylelor.network.events.Event;
import com.wellebex.armo.sdk.common.event.CommonEvent;
import com.wellebex.armo.sdk.interfaces.error.ErrorUtils;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.event.EventFactory;

public class HandlerEventWatcher extends ResponseHelper {
	private static final String tag = HandlerEventWatcher.class.getSimpleName();
	
	protected final Handler handler;
	private final int sessionId, branchId, requestId;
	
	public HandlerEventWatcher(Handler handler, ResponseMessage msg) {
		this.handler = handler;
		// requestId also tags every log line of this watcher.
		requestId = msg.getRequestId();
		branchId = msg.getFunctionId();
		sessionId = msg.getSubSystemNo();
	}
	
	public void handleResponse(ResponseMessage rmsg, long length) {
		GroupLogger.log("EVENT-TIMEOUT", tag, requestId, "WATCHER respond with length: " + length + ", Handler: " + (handler == null ? "null " : handler.getClass().getSimpleName()));
		if(handler == null) return;
		Message msg = new Message();
		msg.obj = rmsg;
		handler.sendMessage(msg);
	}
	
	@Override
	public void fail(int events, boolean timerTask) {
		GroupLogger.log("EVENT-TIMEOUT", tag, requestId, "WATCHER FAIL with reason: " + events + ", Handler: " + (handler == null ? "null " : handler.getClass().getSimpleName()));
		if(handler == null) return;
		
		// build a local error response carrying the original request's identifiers
		ResponseMessage msg = (ResponseMessage) EventFactory.getEvent();
		// The cast throws ClassCastException if the factory returns anything other than a
		// CommonEvent.
		CommonEvent packet = CommonEvent.class.cast(msg);
		// Each id is set under its own attribute key so the handler can match the error to its
		// request.
		packet.changeToresponse();
		packet.setIntegerAttributeValue("11", requestId);
		packet.setIntegerAttributeValue("5", branchId);
		packet.setIntegerAttributeValue("4", sessionId);
		// toErrorCode turns the failure reason into an error number, and ErrorUtils supplies its
		// text.
		int code = toErrorCode(events);
		packet.setErrorCode(code + "", ErrorUtils.getErrorInfoByNo(code));
		
		Message m = new Message();
		m.obj = msg;
		// arg1 is 1 when a timer caused the failure and 0 otherwise; messages from handleResponse
		// leave arg1 at 0.
		m.arg1 = timerTask ? 1 : 0;
		handler.sendMessage(m);
	}
	
	@Override
	public void receiveResponse(Event event, long len) {
		// The event is cast directly, so an event that is not a ResponseMessage throws
		// ClassCastException.
		handleResponse((ResponseMessage) event, len);
	}

	@Override
	public void sending() {}

	@Override
	public void sent(long len) {}
}
