/*
 * Builds a 12-byte request: a code info followed by a 4-byte tick count.
 */
package com.wellebex.armo.quote.stocktick;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.IQuoteRequest;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

public class ReqLimitTick implements IQuoteRequest {

    private CodeInfo codeInfo;
	
	private int count;
	
	public void setCodeInfo(CodeInfo codeInfo) {
		this.codeInfo = codeInfo;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public int getLength() {
		return 12;
	}

	@Override
	public byte[] toByteArray() {
		// Code info must be set first, and it must fit in 12 bytes together with the 4-byte count.
		// The count is written right after code info's own length.
		byte[] retVal = new byte[12];
		int offset = 0;
		System.arraycopy(codeInfo.toByteArray(), 0, retVal, offset, codeInfo.getLength());
		offset += codeInfo.getLength();		
		System.arraycopy(ByteArrayUtil.intToByteArray(count),0,retVal,offset,4);
		return retVal;
	}
}
