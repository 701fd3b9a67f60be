package com.wellebex.armo.sdk.common.message.report.quote;

import com.wellebex.armo.message.ArmoMessage;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.message.body.KeyedRecordList;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of a quote field request, laid out as KeyedRecordList reads it (as TradeRecordHistory and
 * fields/AnsFields read the same answer): the 16-byte header, the field count (1 byte), a reserved
 * byte, the field tags, then per security its code and the tagged values.
 */
public class QuoteSource extends ArmoMessage {
	private final List<QuoteEntry> entries;

	public QuoteSource(byte[] data) throws Exception {
		super(data);
		KeyedRecordList table = new KeyedRecordList(data);
		entries = new ArrayList<QuoteEntry>(table.getEntryCount());
		int offset = 18 + data[16];
		for (KeyedRecordList.KeyedRecord record : table.getEntries()) {
			entries.add(new QuoteEntry(table, record, new SecurityCode(data, offset)));
			offset += record.getLength();
		}
	}

	public List<QuoteEntry> getEntries() {
		return entries;
	}

	/**
	 * The record of the given security, or null.
	 */
	public QuoteEntry getEntry(SecurityCode key) {
		for (QuoteEntry entry : entries) {
			if (key != null && key.equals(entry.getCode())) {
				return entry;
			}
		}
		return null;
	}
}
