package com.wellebex.armo.message.tick;

import com.wellebex.armo.message.Packable;

/**
 * Body of a dynamic auction request, laid out as quote/tick/ReqDynAuctionTick writes it: the
 * 8-byte security, the offset and the count (2 bytes each). The security travels in the packet
 * header, so the body is sent empty: from the first record, all records.
 */
public class TickRequest implements Packable {
	@Override
	public int getLength() {
		return 12;
	}

	@Override
	public byte[] toByteArray() {
		return new byte[12];
	}
}
