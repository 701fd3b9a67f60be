/*
 * Reads and writes little-endian integers and floats at a given offset in quote buffers, and reads
 * fixed-width GBK text. The readers do no bounds checks, so offset plus the value's width must lie
 * inside the buffer.
 */
package com.wellebex.armo.t2sdk.common.share.util;

import java.io.UnsupportedEncodingException;

/**
 * 行情二进制结构的字节转换。结构按 C 的内存布局传送，数值均为小端序（低字节在前）。
 */
public class ByteArrayUtil {

	protected ByteArrayUtil() {
	}

	public static short byteArrayToShort(byte[] buffer, int offset) {
		// Each byte is masked with 0xFF so that sign extension cannot spill into the high bits;
		// bytes {0x34, 0x12} give 0x1234.
		return (short) ((buffer[offset] & 0xFF) | ((buffer[offset + 1] & 0xFF) << 8));
	}

	public static int byteArrayToUnsignedShort(byte[] buffer, int offset) {
		return byteArrayToShort(buffer, offset) & 0xFFFF;
	}

	public static char byteArrayToCharForMacs(byte[] buffer, int offset) {
		return (char) byteArrayToUnsignedShort(buffer, offset);
	}

	public static int byteArrayToInt(byte[] buffer, int offset) {
		return (buffer[offset] & 0xFF) | ((buffer[offset + 1] & 0xFF) << 8)
				| ((buffer[offset + 2] & 0xFF) << 16) | ((buffer[offset + 3] & 0xFF) << 24);
	}

	public static long byteArrayToUnsignedInt(byte[] buffer, int offset) {
		return byteArrayToInt(buffer, offset) & 0xFFFFFFFFL;
	}

	public static long byteArrayToInt_unsigned(byte[] buffer, int offset) {
		return byteArrayToUnsignedInt(buffer, offset);
	}

	public static long byteArrayToLong(byte[] buffer, int offset) {
		// The low word is masked to unsigned before the OR; otherwise a negative low int would set
		// all 32 high bits.
		return (byteArrayToInt(buffer, offset) & 0xFFFFFFFFL)
				| ((long) byteArrayToInt(buffer, offset + 4) << 32);
	}

	public static float byteArrayToFloat(byte[] buffer, int offset) {
		return Float.intBitsToFloat(byteArrayToInt(buffer, offset));
	}

	public static byte[] shortToByteArray(int value) {
		// Only the low 16 bits of value are kept; 0x1234 becomes {0x34, 0x12}.
		return new byte[] { (byte) value, (byte) (value >> 8) };
	}

	public static byte[] intToByteArray(int value) {
		return new byte[] { (byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24) };
	}

	public static byte[] longToByteArray(long value) {
		byte[] result = new byte[8];
		for (int i = 0; i < 8; i++) {
			result[i] = (byte) (value >> (8 * i));
		}
		return result;
	}

	/**
	 * 定长的 GBK 字符串，到第一个 '\0' 为止，去掉首尾空白。
	 */
	public static String bytesToString(byte[] buffer, int offset, int length) {
		int end = offset;
		// Scans at most length bytes and stops early at a NUL or at the array's end, so a short
		// buffer yields a shorter string rather than an exception.
		while (end < offset + length && end < buffer.length && buffer[end] != 0) {
			end++;
		}
		try {
			return new String(buffer, offset, end - offset, "GBK").trim();
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform charset if GBK is unavailable.
			return new String(buffer, offset, end - offset).trim();
		}
	}
}
