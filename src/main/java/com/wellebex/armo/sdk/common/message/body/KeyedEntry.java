/*
 * Encodes one indexed list entry as a fixed 16-byte record. The first 8 bytes come from the key's
 * own encoding, followed by count, offset, size and flags at 2 bytes each, low byte first.
 */
package com.wellebex.armo.sdk.common.message.body;

import com.wellebex.armo.message.Packable;
import com.wellebex.armo.message.SecurityCode;

/**
 * 索引列表的条目
 */
public class KeyedEntry implements Packable {
	/** 证券索引 */
	private SecurityCode key; 
	/** 档位个数 */
	private short count; 
	/** 页面档位偏移 */
	private short offset; 
	/** 快照尺寸 */
	private short size; 
	/** 标记 */
	private short flags; 

	public void setKey(SecurityCode key) {
		this.key = key;
	}

	public void setCount(short count) {
		this.count = count;
	}

	public void setOffset(short offset) {
		this.offset = offset;
	}

	public void setFlags(short flags) {
		this.flags = flags;
	}

	public void setSize(short size) {
		this.size = size;
	}

	@Override
	public int getLength() {
		return 8 + 2 + 2 + 2 + 2;
	}

	@Override
	public byte[] toByteArray() {
		byte[] result = new byte[getLength()];
		// The key must be set before serializing, and its encoding must supply at least 8 bytes;
		// only those 8 are copied.
		System.arraycopy(key.toByteArray(), 0, result, 0, 8);

		// The order is little-endian, so a count of 0x0102 is written as 0x02 and then 0x01.
		result[8] = (byte) (count & 0xFF);
		result[9] = (byte) ((count >> 8) & 0xFF);
		
		result[10] = (byte) (offset & 0xFF);
		result[11] = (byte) ((offset >> 8) & 0xFF);
		
		result[12] = (byte) (size & 0xFF);
		result[13] = (byte) ((size >> 8) & 0xFF);
		
		result[14] = (byte) (flags & 0xFF);
		result[15] = (byte) ((flags >> 8) & 0xFF);

		return result;
	}

}
