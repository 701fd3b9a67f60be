package com.wellebex.armo.sdk.common.packet.quote.dividend;

import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.message.SecurityCode;

import java.util.ArrayList;
import java.util.List;

/**
 * The rights events of one security, laid out as busi/quote/hk/AnsXRHK reads them: the 8-byte
 * security, the event count (4 bytes), then the events in ascending date order.
 */
public class DividendSeries {
	public SecurityCode code;
	public List<DividendEntry> entries;
	private final int length;

	public DividendSeries(byte[] data, int offset) {
		int start = offset;
		code = new SecurityCode(data, offset);
		offset += 8;
		int count = NumberCodec.readInt(data, offset);
		offset += 4;
		entries = new ArrayList<DividendEntry>(Math.max(count, 0));
		for (int i = 0; i < count; i++) {
			entries.add(new DividendEntry(data, offset));
			offset += DividendEntry.LENGTH;
		}
		length = offset - start;
	}

	/** The bytes the series takes. */
	public int getLength() {
		return length;
	}
}
