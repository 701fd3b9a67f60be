package com.wellebex.armo.sdk.common.net;

import android.os.Handler;
import android.os.Message;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.interfaces.net.NetworkListener;

/**
 * Hands each reply to the caller's Handler as the obj of a Message; without a Handler the reply is
 * dropped.
 */
public class NetworkListenerImpl implements NetworkListener {

	private Handler handler;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onNetResponse(INetworkEvent event) {
		if (handler != null) {
			Message message = handler.obtainMessage();
			message.obj = event;
			handler.sendMessage(message);
		}
	}
}
