package com.wellebex.armo.message.history;

import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.message.Packable;
import com.wellebex.armo.message.SecurityCode;

/**
 * Body of a multi-day time-sharing request, laid out as quote/trend/ReqMultiTrend writes it: the
 * 8-byte security, the start index (4 bytes), the day count (2 bytes) and 2 reserved bytes.
 */
public class HistoryRequest implements Packable {
	private SecurityCode security;
	private int startIndex;
	private short limit;

	public void setSecurity(SecurityCode security) {
		this.security = security;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public void setLimit(short limit) {
		this.limit = limit;
	}

	@Override
	public int getLength() {
		return 16;
	}

	@Override
	public byte[] toByteArray() {
		byte[] result = new byte[16];
		if (security != null) {
			System.arraycopy(security.toByteArray(), 0, result, 0, 8);
		}
		System.arraycopy(NumberCodec.intToBytes(startIndex), 0, result, 8, 4);
		System.arraycopy(NumberCodec.shortToBytes(limit), 0, result, 12, 2);
		return result;
	}
}
