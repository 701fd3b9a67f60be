/*
 * Parses one element record from a byte array at a given offset. The layout is an 8-byte security
 * code, a 2-byte sample count, 2 skipped bytes, then that many 20-byte samples read back to back.
 * getSize reports 12 plus 20 per sample, which tells the caller where the next record starts.
 */
package com.wellebex.armo.sdk.common.protocol.message.body.element;

import com.wellebex.armo.codec.ExtendedCodec;
import com.wellebex.armo.message.SecurityCode;

import java.util.ArrayList;
import java.util.List;

/**
 * 要素数据结构
 */
public class ElementRecord {
	public SecurityCode key;
	public short sampleCount;
	public List<Sample> samples;

	private int size;

	public ElementRecord(byte[] b, int position) {
		int pos = 0;
		if (b != null) {
			// A null array, or an offset at or past the end, leaves key and samples null and size
			// at 0.
			if (position < b.length) {
				pos += position;
				key = new SecurityCode(b, pos);
				pos += 8;
				sampleCount = ExtendedCodec.readShort(b, pos);
				pos += 2;
				// These two bytes are skipped without being read, but they still count toward the
				// 12-byte header.
				pos += 2;
				size = 12;
				
				samples = new ArrayList<Sample>(sampleCount);
				Sample ms;
				for (int i = 0; i < sampleCount; i++) {
					ms = new Sample(b, pos);
					pos += ms.getSize();
					size += ms.getSize();
					samples.add(ms);
				}
			}
		} 
	}

	public int getSize() {
		return size;
	}
}
