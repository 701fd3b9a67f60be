/*
 * Success delivers an HttpData; failure delivers only a code and a message.
 */
package com.drateto.core.network;

public interface IRequestCallback {
	public void callback(HttpData httpData);
	
	public void exception(int code, String message);
}
