/*
 * Packs four 16-bit values (index, type, status and level) into 8 bytes, each low byte first, so
 * getLength matches the array toByteArray builds.
 */
package com.wellebex.armo.message.list;

import com.wellebex.armo.message.Packable;

public class Header2 implements Packable {
	private int index ;
	private short type;
	private short status;
	private short level;

	@Override
	public int getLength() {
		return 8;
	}

	@Override
	public byte[] toByteArray() {
		// index is an int, but only its low 16 bits are written.
		return new byte[] { (byte) (index & 0xff),
				(byte) ((index >> 8) & 0xff), (byte) (type & 0xff),
				(byte) ((type >> 8) & 0xff), (byte) (status & 0xff),
				(byte) ((status >> 8) & 0xff), (byte) (level & 0xff),
				(byte) ((level >> 8) & 0xff), };
	}
}
