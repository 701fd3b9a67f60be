/*
 * Encodes a range as 4 bytes, with the low short first and then the high short, each written by
 * NumberCodec.toShortBytes. getLength matches that fixed size.
 */
package com.wellebex.armo.protocol.list;

import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.message.Packable;

public class ShortRange implements Packable {

	private short low;
	private short high;

	@Override
	public int getLength() {
		return 4;
	}

	@Override
	public byte[] toByteArray() {
		byte[] buffer = new byte[4];
		int pos = 0;
		System.arraycopy(NumberCodec.toShortBytes(low), 0, buffer, pos, 2);
		pos += 2;
		System.arraycopy(NumberCodec.toShortBytes(high), 0, buffer, pos, 2);
		return buffer;
	}
}
