/*
 * Builds a 16-byte request for the trend of one security on one date. The first 8 bytes come from
 * the code's encoding and the next 4 from the date.
 */
package com.wellebex.armo.quote.trend;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.IQuoteRequest;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

public class ReqHisTrend implements IQuoteRequest {

	private CodeInfo codeInfo;
	private long m_ldate;
	
	
	public void setCodeInfo(CodeInfo codeInfo) {
		this.codeInfo = codeInfo;
	}

	public void setM_ldate(long m_ldate) {
		this.m_ldate = m_ldate;
	}

	public int getLength() {
		return 16;
	}

	public byte[] toByteArray() {
		byte[] retVal = new byte[16];
		System.arraycopy(codeInfo.toByteArray(), 0, retVal, 0, 8);
		// Only the first 4 bytes of the date's encoding are copied, so bytes 12 to 15 of the
		// request stay zero.
		System.arraycopy(ByteArrayUtil.longToByteArray(m_ldate), 0, retVal, 8, 4);
		return retVal;
	}

}
