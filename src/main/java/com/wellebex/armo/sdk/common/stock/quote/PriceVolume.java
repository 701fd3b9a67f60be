/*
 * Reads one 12-byte price level: an unsigned 32-bit price widened to long, then a 64-bit volume.
 * getSize returns that fixed width so callers can step through arrays of levels.
 */
package com.wellebex.armo.sdk.common.stock.quote;

import com.wellebex.armo.codec.ExtendedCodec;
import com.wellebex.armo.codec.NumberCodec;

public class PriceVolume {

	private long price;
	private long volume;

	public static int getSize() {
		return 12;
	}

	public PriceVolume(byte[] buf, int startIndex) {
		int offset = startIndex;
		price = NumberCodec.readUnsignedInt(buf, offset);
		offset += 4;
		
		volume = ExtendedCodec.readLong(buf, offset);
		offset += 8;
		
	}

	public long getPrice() {
		return price;
	}

	public long getVolume() {
		return volume;
	}
	
	

}
