/*
 * Callbacks for connecting, connect result, reconnect, close and authentication status, some
 * receiving the NetworkManager involved.
 */
package com.wellebex.armo.sdk.interfaces.net;

/**
 * 网络状态的监听接口
 *
 */
public interface NetworkStatusListener {
	 public void onAuthenticate(int status);
	 public void onClose(NetworkManager mngr);
	 public void onConnect(NetworkManager mngr, boolean connSuccess);
	 public void onReconnect();
	 public void onConnecting();
}
