package com.wellebex.armo.message.trend;

import com.wellebex.armo.a.realtime.IndexRealTimeData;
import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.message.ArmoMessage;
import com.wellebex.armo.sdk.common.config.DtkConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Leading-index answer, laid out as quote/trend/AnsLeadData reads it: the 16-byte header, the
 * index's real-time body, the record count (2 bytes in a 4-byte slot), then the records, 16 bytes
 * each (20 under protocol 64).
 */
public class LeadingIndexMessage extends ArmoMessage {
	private final IndexRealTimeData data;
	private final List<LeadingRecord> records;

	public LeadingIndexMessage(byte[] raw) throws Exception {
		super(raw);
		int offset = 16;
		data = new IndexRealTimeData(raw, offset);
		offset += data.getSize();
		int count = NumberCodec.readShort(raw, offset);
		offset += 4;
		boolean wide = DtkConfig.getInstance().getProtocolType() == 64;
		records = new ArrayList<LeadingRecord>(Math.max(count, 0));
		for (int i = 0; i < count; i++) {
			records.add(new LeadingRecord(raw, offset, wide));
			offset += wide ? 20 : 16;
		}
	}

	/** The index's real-time body. */
	public IndexRealTimeData getDate() {
		return data;
	}

	public List<LeadingRecord> getRecords() {
		return records;
	}
}
