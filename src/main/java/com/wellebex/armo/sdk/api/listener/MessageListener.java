package com.wellebex.armo.sdk.api.listener;

import com.wellebex.armo.sdk.net.message.ResponseMessage;

/**
 * Hears the messages pushed by the gateway.
 */
public interface MessageListener {

	void onMessage(ResponseMessage message);
}
