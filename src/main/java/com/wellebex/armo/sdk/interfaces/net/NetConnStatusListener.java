/*
 * Callbacks for the stages of one connection; every stage except connecting receives an error
 * code.
 */
package com.wellebex.armo.sdk.interfaces.net;

/**
 * 网络状态监听器
 */
public interface NetConnStatusListener {
	public void onConnecting();

	public void onReConnect(int reConnErrCode);

	public void onConnectSuccess(int reConnErrCode);

	public void onConnectClosed(int reConnErrCode);

	public void onConnectFailed(int reConnErrCode);

}
