/*
 * Decodes one quote item: status and sequence shorts, an 8-byte security code, a 36-byte
 * StockOtherData block and a QuoteDetail. The item spans 48 bytes plus the detail's fixed 313.
 * Exceptions from these decoders propagate to the caller.
 */
package com.wellebex.armo.sdk.common.stock.quote;

import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.message.StockOtherData;

public class QuoteSnapshot {

	private short status;
	private short sequence;
	private SecurityCode key;

	private StockOtherData info;
	private QuoteDetail detail;

	public QuoteSnapshot(byte[] buf, int offset) throws Exception {
		status = NumberCodec.readShort(buf, 0 + offset);
		sequence = NumberCodec.readShort(buf, 2 + offset);
		try {
			key = new SecurityCode(buf, 4+offset);
			info = new StockOtherData(buf, 4+8+offset, true);
			detail = new QuoteDetail(buf, 4 + 8 + 36+offset);
		} catch (Exception e) {
			throw e;
		}
		byte[] bRes = new byte[this.getSize()];
		// The source start works out to offset itself, because the added 48 + 313 equals getSize.
		// The copy covers exactly this item's bytes.
		System.arraycopy(buf, offset + 4+ 8 + 36 + detail.getRecordSize() - getSize(), bRes, 0, this.getSize());
		
	}

	public int getSize() {

		return detail.getRecordSize() + 4 + 8 + 36;

	}

	public SecurityCode getKey() {
		return key;
	}

	public QuoteDetail getDetail() {
		return detail;
	}

}
