/*
 * Wraps one immutable cell value and converts it on read: null yields the caller's default, a
 * Number converts directly, and anything else is read as text and parsed, with byte arrays decoded
 * as UTF-8. Parse failures raise DatasetRuntimeException carrying the offending text.
 */
package com.wellebex.armo.t2sdk.common.share.event.field;

import com.wellebex.armo.t2sdk.interfaces.share.exception.DatasetRuntimeException;

import java.nio.charset.StandardCharsets;

/**
 * 数据集中的一个值。整数、长整数、字符串和二进制之间按需转换，转换失败抛出
 * DatasetRuntimeException（错误号 "67"）；值为 null 时取传入的缺省值。
 */
public class FieldValue {

	private final Object value;

	public FieldValue(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	public String getString() {
		return getString(null);
	}

	public String getString(String def) {
		if (value == null) {
			return def;
		}
		if (value instanceof byte[]) {
			return new String((byte[]) value, StandardCharsets.UTF_8);
		}
		return value.toString();
	}

	public int getInt(int def) {
		if (value == null) {
			return def;
		}
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		// Non-numeric values go through getString, so a byte[] is decoded first; text that is
		// blank after trimming returns def instead of failing.
		String text = getString(null).trim();
		if (text.length() == 0) {
			return def;
		}
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			// Decimal text falls back to a double parse and truncates toward zero, so "12.9" gives
			// 12 and "-3.5" gives -3; doubles beyond the int range clamp to the int limits.
			try {
				return (int) Double.parseDouble(text);
			} catch (NumberFormatException e2) {
				throw new DatasetRuntimeException("67", text);
			}
		}
	}

	public long getLong(long def) {
		if (value == null) {
			return def;
		}
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		String text = getString(null).trim();
		if (text.length() == 0) {
			return def;
		}
		try {
			return Long.parseLong(text);
		} catch (NumberFormatException e) {
			try {
				// Same fallback as getInt: "7.8" parses as the long 7.
				return (long) Double.parseDouble(text);
			} catch (NumberFormatException e2) {
				throw new DatasetRuntimeException("67", text);
			}
		}
	}

	public double getDouble(double def) {
		if (value == null) {
			return def;
		}
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		String text = getString(null).trim();
		if (text.length() == 0) {
			return def;
		}
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			throw new DatasetRuntimeException("67", text);
		}
	}

	public byte[] getByteArray(byte[] def) {
		if (value == null) {
			return def;
		}
		if (value instanceof byte[]) {
			return (byte[]) value;
		}
		// Other values are stringified and then encoded as UTF-8; a byte[] value is returned as
		// the same array, not a copy.
		return value.toString().getBytes(StandardCharsets.UTF_8);
	}

	@Override
	public String toString() {
		return getString("");
	}
}
