package com.wellebex.armo.core.impl.base.util;

import java.io.ByteArrayOutputStream;

/**
 * Collects the bytes of a message as it is written.
 */
public class ByteArrayBuilder {

	private final ByteArrayOutputStream buffer;

	public ByteArrayBuilder(int initialSize) {
		buffer = new ByteArrayOutputStream(initialSize);
	}

	public void append(byte[] bytes) {
		buffer.write(bytes, 0, bytes.length);
	}

	/**
	 * Appends one byte (a character such as '=' or '\0').
	 */
	public void append(int value) {
		buffer.write(value);
	}

	public byte[] toByteArray() {
		return buffer.toByteArray();
	}
}
