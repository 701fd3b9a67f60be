package com.wellebex.armo.message.tick;

import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.message.ArmoMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Dynamic auction answer (function 538), laid out as quote/tick/AnsDynAuctionTick reads it: the
 * 16-byte header, the record count (unsigned, 2 bytes), 2 reserved bytes, then 16-byte records;
 * a count larger than the bytes hold is cut to the whole records present.
 */
public class TickAnswer extends ArmoMessage {
	private final List<TickItem> items;

	public TickAnswer(byte[] raw) {
		super(raw);
		int offset = 16;
		int count = NumberCodec.readUnsignedShort(raw, offset);
		offset += 4;
		count = Math.min(count, (raw.length - offset) / TickItem.LENGTH);
		items = new ArrayList<TickItem>(count);
		for (int i = 0; i < count; i++) {
			items.add(new TickItem(raw, offset));
			offset += TickItem.LENGTH;
		}
	}

	public List<TickItem> getItems() {
		return items;
	}
}
