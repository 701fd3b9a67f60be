/*
 * Builds a 16-byte trend request laid out as an 8-byte code, a 4-byte start offset, a 2-byte count
 * and a 2-byte reserved value. The setters fill the fields and toByteArray writes them in that
 * order.
 */
package com.wellebex.armo.quote.trend;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.IQuoteRequest;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

public class ReqMultiTrend implements IQuoteRequest {

	public int getLength() {
		return 16;
	}

	public byte[] toByteArray() {
		final int length = this.getLength();
		final byte[] retVal = new byte[length];
		int offset = 0;
		// codeinfo must be set before this call, since it is dereferenced without a check.
		System.arraycopy(codeinfo.toByteArray(), 0, retVal, offset, 8);
		offset += 8;
		System.arraycopy(ByteArrayUtil.intToByteArray(m_offset), 0, retVal, offset, 4);
		offset += 4;
		System.arraycopy(ByteArrayUtil.shortToByteArray(m_count), 0, retVal, offset, 2);
		offset += 2;
		System.arraycopy(ByteArrayUtil.shortToByteArray(m_reserved), 0, retVal, offset, 2);
		offset += 2;
		return retVal;
	}
	
	private CodeInfo codeinfo;
	/**
	 * Offset and count are 0 when their setters are never called, and m_reserved has no setter, so
	 * it is always written as 0.
	 */
	private int m_offset = 0;
	private short m_count = 0;
	private short m_reserved;	
	public void setCodeinfo(CodeInfo codeinfo) {
		this.codeinfo = codeinfo;
	}
	public void setM_offset(int offset) {
		this.m_offset = offset;
	}
	public void setM_count(short count) {
		this.m_count = count;
	}
	
}
