/*
 * Static front to ByteArrayUtil: the read methods take a value out of a buffer at an offset, and
 * the write methods return a new array for a value. Every method only forwards, so the byte layout
 * is decided by ByteArrayUtil alone.
 */
package com.wellebex.armo.codec;

import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

/**
 * Number and string conversions of the binary quote messages: little-endian, as ByteArrayUtil.
 */
public class NumberCodec {

	/**
	 * Protected, so subclasses such as ExtendedCodec can exist, while the class is used only
	 * through its static methods.
	 */
	protected NumberCodec() {
	}

	public static short readShort(byte[] buffer, int offset) {
		return ByteArrayUtil.byteArrayToShort(buffer, offset);
	}

	/**
	 * Returned as int, which can hold the whole unsigned range of two bytes; readUnsignedInt uses
	 * long for four bytes in the same way.
	 */
	public static int readUnsignedShort(byte[] buffer, int offset) {
		return ByteArrayUtil.byteArrayToUnsignedShort(buffer, offset);
	}

	public static char readChar(byte[] buffer, int offset) {
		return ByteArrayUtil.byteArrayToCharForMacs(buffer, offset);
	}

	public static int readInt(byte[] buffer, int offset) {
		return ByteArrayUtil.byteArrayToInt(buffer, offset);
	}

	public static long readUnsignedInt(byte[] buffer, int offset) {
		return ByteArrayUtil.byteArrayToUnsignedInt(buffer, offset);
	}

	/**
	 * An 8-byte integer.
	 */
	public static long readLong(byte[] buffer, int offset) {
		return ByteArrayUtil.byteArrayToLong(buffer, offset);
	}

	public static float readFloat(byte[] buffer, int offset) {
		return ByteArrayUtil.byteArrayToFloat(buffer, offset);
	}

	/**
	 * Another name for readFloat, with the same result.
	 */
	public static float bytesToFloat(byte[] buffer, int offset) {
		return readFloat(buffer, offset);
	}

	/**
	 * A fixed-length string field, up to its first '\0'.
	 */
	public static String readString(byte[] buffer, int offset, int length) {
		return ByteArrayUtil.bytesToString(buffer, offset, length);
	}

	public static byte[] shortToBytes(int value) {
		return ByteArrayUtil.shortToByteArray(value);
	}

	/**
	 * toShortBytes and toIntBytes are other names for shortToBytes and intToBytes and return the
	 * same arrays.
	 */
	public static byte[] toShortBytes(int value) {
		return shortToBytes(value);
	}

	public static byte[] intToBytes(int value) {
		return ByteArrayUtil.intToByteArray(value);
	}

	public static byte[] toIntBytes(int value) {
		return intToBytes(value);
	}

	public static byte[] longToBytes(long value) {
		return ByteArrayUtil.longToByteArray(value);
	}
}
