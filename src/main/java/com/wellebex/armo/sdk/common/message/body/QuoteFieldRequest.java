package com.wellebex.armo.sdk.common.message.body;

import com.wellebex.armo.message.Packable;
import com.wellebex.armo.message.SecurityCode;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of a quote field request (function 1039/5135): 8 bytes per security, then one byte per
 * field tag (the tags of QuoteFieldUtils). The counts travel in the request header: the security
 * count as the item count, the field count as the second short.
 */
public class QuoteFieldRequest implements Packable {
	private final List<SecurityCode> keys = new ArrayList<SecurityCode>();
	private final List<Byte> fields = new ArrayList<Byte>();

	/**
	 * Adds a field tag; a tag already asked for is not added twice.
	 */
	public void addField(byte field) {
		if (!fields.contains(field)) {
			fields.add(field);
		}
	}

	public void addFields(byte[] values) {
		for (byte value : values) {
			addField(value);
		}
	}

	public int getFieldCount() {
		return fields.size();
	}

	public void setMarketKey(SecurityCode key) {
		keys.add(key);
	}

	public int getKeyCount() {
		return keys.size();
	}

	@Override
	public int getLength() {
		return keys.size() * SecurityCode.LENGTH + fields.size();
	}

	@Override
	public byte[] toByteArray() {
		byte[] result = new byte[getLength()];
		int offset = 0;
		for (SecurityCode key : keys) {
			System.arraycopy(key.toByteArray(), 0, result, offset, SecurityCode.LENGTH);
			offset += SecurityCode.LENGTH;
		}
		for (Byte field : fields) {
			result[offset++] = field;
		}
		return result;
	}
}
