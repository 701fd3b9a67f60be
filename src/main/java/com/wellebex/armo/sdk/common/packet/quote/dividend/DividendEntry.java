package com.wellebex.armo.sdk.common.packet.quote.dividend;

import com.wellebex.armo.codec.NumberCodec;

/**
 * One rights event of a security, read from a 32-byte record laid out as
 * busi/quote/hk/XRItemHK reads it: three dividend floats, four dates (ex-date first) and the
 * adjusting factor.
 */
public class DividendEntry {
	/** The bytes one record takes. */
	public static final int LENGTH = 32;

	/** The ex-rights date, as yyyymmdd. */
	public int date;
	/** The price adjusting factor. */
	public float value;

	public DividendEntry(byte[] data, int offset) {
		date = NumberCodec.readInt(data, offset + 12);
		value = NumberCodec.readFloat(data, offset + 28);
	}
}
