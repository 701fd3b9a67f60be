/*
 * Checked exception that carries only a message, used when building a request fails.
 */
package com.cylelor.app.financial.http;

public class HttpRequestException extends Exception {
	public HttpRequestException(String msg) {
		super(msg);
	}
}
