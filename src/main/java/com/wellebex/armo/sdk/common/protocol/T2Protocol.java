package com.wellebex.armo.sdk.common.protocol;

/**
 * T2 frame header: 4 bytes before each event, a marker byte (0x09) and the length of the event
 * that follows as 3 bytes, high byte first. A keep-alive is an ordinary event (function 33).
 */
public class T2Protocol {

	public static final byte HEADER_MARK = 0x09;

	public static final int HEADER_LENGTH = 4;

	public static final int MAX_LENGTH = 0xFFFFFF;

	public static byte[] encodeLength(int length) {
		return new byte[] { HEADER_MARK, (byte) (length >> 16), (byte) (length >> 8), (byte) length };
	}

	public static int checkT2Header(byte[] header) {
		return checkT2Header(header, 0);
	}

	/**
	 * @return the length of the event that follows the header at offset, or -1 when the bytes are
	 *         no T2 header
	 */
	public static int checkT2Header(byte[] header, int offset) {
		if (header == null || header.length < offset + HEADER_LENGTH || header[offset] != HEADER_MARK) {
			return -1;
		}
		return ((header[offset + 1] & 0xFF) << 16) | ((header[offset + 2] & 0xFF) << 8) | (header[offset + 3] & 0xFF);
	}
}
