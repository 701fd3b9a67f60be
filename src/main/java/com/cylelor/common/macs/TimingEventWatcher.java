/*
 * Adds request timing to the handler watcher: sending() records the send time, and after the
 * normal response message a second message carries the elapsed milliseconds as a Long.
 */
package com.cylelor.common.macs;

import android.os.Handler;
import android.os.Message;

import com.cylelor.network.events.Event;
import com.wellebex.armo.sdk.net.message.ResponseMessage;

public class TimingEventWatcher extends HandlerEventWatcher {
	
	private long sendTime;
	
	public TimingEventWatcher(Handler handler, ResponseMessage msg) {
		super(handler, msg);
	}
	
	@Override
	public void handleResponse(ResponseMessage rmsg, long len) {
		super.handleResponse(rmsg, len);

		Message msg = new Message();
		// Relies on sending() having run first; otherwise sendTime is 0 and the value is the
		// current epoch time.
		msg.obj = System.currentTimeMillis() - sendTime;
		handler.sendMessage(msg);
	}

	@Override
	public void receiveResponse(Event event, long ts) {
		handleResponse((ResponseMessage) event, ts);
	}
	
	@Override
	public void sending() { sendTime = System.currentTimeMillis(); }
	
}
