package com.wellebex.armo.message.trend;

import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.message.Packable;
import com.wellebex.armo.message.SecurityCode;

/**
 * Body of a history time-sharing request, laid out as quote/trend/ReqHisTrend writes it: the
 * 8-byte security, then the date (4 bytes) and 4 reserved bytes.
 */
public class TimeShareBlock implements Packable {
	private SecurityCode security;
	private long total;

	public void setSecurity(SecurityCode security) {
		this.security = security;
	}

	/** The date asked for, as yyyymmdd. */
	public void setTotal(long total) {
		this.total = total;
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
		System.arraycopy(NumberCodec.intToBytes((int) total), 0, result, 8, 4);
		return result;
	}
}
