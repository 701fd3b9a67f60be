package com.wellebex.armo.sdk.common.message.report.quote;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.message.body.IndexedTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of a quote field request, laid out as IndexedTable reads it: the 16-byte header, the
 * record count, the field tags, then per security its code and the tagged values.
 */
public class QuoteSource extends IndexedTable {
	private final List<QuoteEntry> entries;

	public QuoteSource(byte[] data) throws Exception {
		super(data, 1039);
		entries = new ArrayList<QuoteEntry>(getCount());
		for (int i = 0; i < getCount(); i++) {
			entries.add(new QuoteEntry(this, getRow(i)));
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
