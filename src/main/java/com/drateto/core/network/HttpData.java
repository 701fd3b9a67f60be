/*
 * Mutable holder for one HTTP exchange; OK (200) is the value to compare code against.
 */
package com.drateto.core.network;

import java.util.HashMap;

public class HttpData {
	
	public static final int OK = 200;
	
	public HashMap<String, String> headers;
	public byte[] b;
	public String key;
	public String data;
	public String message;
	public int code;
	public IRequestCallback requestCallback;
	public String requestIp;

}
