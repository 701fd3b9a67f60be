package com.wellebex.armo.message.history;

import com.wellebex.armo.codec.NumberCodec;

import java.util.ArrayList;
import java.util.List;

/**
 * One day of a multi-day time-sharing line, laid out as quote/trend/OneTrendDataInt64 reads it:
 * the date, the previous close and the previous settlement (4 bytes each), the minute count
 * (2 bytes), 2 reserved bytes, then the minutes.
 */
public class Block {
	private final int baseTime;
	private final int prevClose;
	private short count;
	private final List<MinuteRecord> minutes;

	public Block(byte[] data, int offset) {
		baseTime = NumberCodec.readInt(data, offset);
		prevClose = NumberCodec.readInt(data, offset + 4);
		count = NumberCodec.readShort(data, offset + 12);
		offset += 16;
		minutes = new ArrayList<MinuteRecord>(Math.max(count, 0));
		for (int i = 0; i < count; i++) {
			minutes.add(new MinuteRecord(baseTime, data, offset));
			offset += MinuteRecord.LENGTH;
		}
	}

	/** The bytes the day takes. */
	public int getLength() {
		return 16 + minutes.size() * MinuteRecord.LENGTH;
	}

	/** The date of the day, as yyyymmdd. */
	public int getBaseTime() {
		return baseTime;
	}

	/** The previous close, price × scale. */
	public int getPrevClose() {
		return prevClose;
	}

	public short getCount() {
		return count;
	}

	public void setCount(short count) {
		this.count = count;
	}

	public List<MinuteRecord> getMinutes() {
		return minutes;
	}
}
