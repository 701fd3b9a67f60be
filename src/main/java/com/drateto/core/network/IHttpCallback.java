/*
 * Both outcomes are reported with a whole HttpData object.
 */
package com.drateto.core.network;

public interface IHttpCallback {
	public void callback(HttpData httpData);
	
	public void exception(HttpData httpData);
}
