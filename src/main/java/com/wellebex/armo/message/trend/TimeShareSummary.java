package com.wellebex.armo.message.trend;

import com.wellebex.armo.a.realtime.RealTimeData;
import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.message.SecurityCode;

/**
 * Head of a history time-sharing answer, laid out as quote/trend/StockHistoryTrendHead reads it:
 * the date (4 bytes), the previous close (4 bytes), the real-time body of the security, then the
 * record count (2 bytes in a 4-byte slot).
 */
public class TimeShareSummary {
	private final int date;
	private final long previousClose;
	private final RealTimeData realTimeData;

	public TimeShareSummary(byte[] data, int offset, SecurityCode security) throws Exception {
		date = NumberCodec.readInt(data, offset);
		previousClose = NumberCodec.readInt(data, offset + 4);
		realTimeData = RealTimeData.create(security, data, offset + 8);
	}

	/** The bytes the head takes. */
	public int getLength() {
		return 8 + realTimeData.getSize() + 4;
	}

	/** The date of the line, as yyyymmdd. */
	public long getTimestamp() {
		return date;
	}

	/** The previous close, price × scale. */
	public long getAverage() {
		return previousClose;
	}

	/** The real-time body of the security. */
	public RealTimeData getDate() {
		return realTimeData;
	}
}
