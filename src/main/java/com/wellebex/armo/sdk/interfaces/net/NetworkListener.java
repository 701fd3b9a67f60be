package com.wellebex.armo.sdk.interfaces.net;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;

/**
 * Receives the replies and pushes of a network service.
 */
public interface NetworkListener {

	public void onNetResponse(INetworkEvent event);
}
