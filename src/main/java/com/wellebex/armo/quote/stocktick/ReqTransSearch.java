/*
 * Serializes a 16-byte transaction search request: four 2-byte values, then 8 bytes of code info.
 */
package com.wellebex.armo.quote.stocktick;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.IQuoteRequest;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

public class ReqTransSearch implements IQuoteRequest {
	
	/**
	 * Each of the four shorts starts at -1, and only code info has a setter here, so they are
	 * written as -1.
	 */
	private short mBeginTime = -1;
	
	private short mEndTime = -1;
	
	private short mBegin = -1;
	
	private short mSize = -1;
	
	private CodeInfo mCodeInfo;
	
	public void setCodeInfo(CodeInfo mCodeInfo) {
		this.mCodeInfo = mCodeInfo;
	}
	
	@Override
	public byte[] toByteArray() {
		
		byte ret[] = new byte[16];	
		
		System.arraycopy(ByteArrayUtil.shortToByteArray(mBeginTime), 0, ret, 0, 2);
		System.arraycopy(ByteArrayUtil.shortToByteArray(mEndTime), 0, ret, 2, 2);
		System.arraycopy(ByteArrayUtil.shortToByteArray(mBegin), 0, ret, 4, 2);
		System.arraycopy(ByteArrayUtil.shortToByteArray(mSize), 0, ret, 6, 2);
		// Exactly 8 bytes are copied, so code info must be set and yield at least 8 bytes.
		System.arraycopy(mCodeInfo.toByteArray(), 0, ret, 8, 8);
		return ret;
	}

	@Override
	public int getLength() {
		return 16;
	}
	

}
