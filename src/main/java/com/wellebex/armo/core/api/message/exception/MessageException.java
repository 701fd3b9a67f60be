package com.wellebex.armo.core.api.message.exception;

/**
 * A message field that cannot be read as the type asked for.
 */
public class MessageException extends RuntimeException {

	public MessageException(String message, Throwable cause) {
		super(message, cause);
	}
}
