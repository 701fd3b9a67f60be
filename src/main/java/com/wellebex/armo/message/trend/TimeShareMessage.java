package com.wellebex.armo.message.trend;

import com.wellebex.armo.message.ArmoMessage;
import com.wellebex.armo.sdk.common.config.DtkConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * History time-sharing answer, laid out as quote/trend/AnsHisTrend reads it: the 16-byte header
 * whose extension is the security, the head (TimeShareSummary), then records to the end of the
 * bytes.
 */
public class TimeShareMessage extends ArmoMessage {
	private final History data;

	public TimeShareMessage(byte[] raw) throws Exception {
		super(raw);
		data = new History(raw, 16);
	}

	public History getData() {
		return data;
	}

	/**
	 * The head and the records of the line.
	 */
	public class History {
		private final TimeShareSummary summary;
		private final List<TimeShareRecord> records = new ArrayList<TimeShareRecord>();

		History(byte[] raw, int offset) throws Exception {
			summary = new TimeShareSummary(raw, offset, header.getExtension());
			offset += summary.getLength();
			int size = TimeShareRecord.getSize(DtkConfig.getInstance().getProtocolType() == 64);
			for (; raw.length - offset >= size; offset += size) {
				records.add(new TimeShareRecord(raw, offset, size == 36));
			}
		}

		public TimeShareSummary getSummary() {
			return summary;
		}

		public List<TimeShareRecord> getRecords() {
			return records;
		}
	}
}
