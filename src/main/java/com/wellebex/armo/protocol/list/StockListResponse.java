/*
 * Parses a list response made of a 16-byte PacketHeader, a count, and that many 84-byte ListEntry
 * records decoded as UTF-8.
 */
package com.wellebex.armo.protocol.list;

import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.message.ArmoMessage;
import com.wellebex.armo.message.PacketHeader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 包头之后为条目数及固定长度(84字节)的条目列表
 */
public class StockListResponse extends ArmoMessage {
	private int count;
	private List<ListEntry> entries;

	public StockListResponse(byte[] buffer) throws UnsupportedEncodingException {
		// Only this constructor keeps the buffer as rawData.
		this(buffer, 0);
		rawData = buffer;
	}

	public StockListResponse(byte[] buffer, int offset) throws UnsupportedEncodingException {
		header = new PacketHeader(buffer, offset);
		offset += 16;
		// The count is read as a 2-byte short, but the offset advances 4, skipping two more bytes.
		count = NumberCodec.readShort(buffer, offset);
		offset += 4;
		// The count is clamped to the whole entries that fit. With offset 0, a 200-byte buffer
		// leaves 180 bytes after offset 20, so 180 / 84 = 2 entries are read even if the field
		// says 5, and a negative count becomes 0.
		int available = Math.max(0, (buffer.length - offset) / 84);
		count = Math.max(0, Math.min(count, available));
		entries = new ArrayList<ListEntry>(count);
		for(int i = 0; i < count; i++){
			entries.add(new ListEntry(buffer, offset, "UTF-8"));
			offset += 84;
		}
	}

	public List<ListEntry> getEntries() {
		return entries;
	}

	@Override
	public byte[] getRawData() {
		return rawData;
	}
}
