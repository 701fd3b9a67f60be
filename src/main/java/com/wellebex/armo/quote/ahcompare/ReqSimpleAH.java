/*
 * Builds a four-byte request holding begin and then count, each turned into two bytes by
 * ByteArrayUtil.shortToByteArray.
 */
package com.wellebex.armo.quote.ahcompare;

import com.wellebex.armo.quote.IQuoteRequest;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

public class ReqSimpleAH implements IQuoteRequest {
	private short begin;
	private short count;

	@Override
	public int getLength() {
		return 4;
	}

	@Override
	public byte[] toByteArray() {
		// getLength and this array size must stay equal, since both describe the same four bytes.
		byte[] retVal = new byte[4];
		int offset = 0;

		System.arraycopy(ByteArrayUtil.shortToByteArray(begin), 0, retVal,
				offset, 2);
		offset += 2;

		System.arraycopy(ByteArrayUtil.shortToByteArray(count), 0, retVal,
				offset, 2);
		offset += 2;

		return retVal;
	}

}
