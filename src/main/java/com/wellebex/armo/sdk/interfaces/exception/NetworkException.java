/*
 * Checked exception for network failures, carrying a message and optionally a cause.
 */
package com.wellebex.armo.sdk.interfaces.exception;

public class NetworkException extends Exception {

	public NetworkException(String msg) {
		super(msg);
	}
	
	public NetworkException(String message, Throwable cause) {
		super(message, cause);
	}
}
