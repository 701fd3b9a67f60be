package com.wellebex.armo.quote.tick;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.IQuoteRequest;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

/**
 * <p>
 * Title: ReqDynAuctionTick
 * </p>
 * <p>
 * Description: 请求港股收市竞价阶段结果
 * </p>
 */

public class ReqDynAuctionTick implements IQuoteRequest {

	/** 股票或指数市场与代码 */
	private CodeInfo codeInfo;
	/** 偏移值，用于分页 */
	private short offsetTick;
	/** 请求的个数 */
	private short count;

	@Override
	public int getLength() {
		return 12;
	}

	@Override
	public byte[] toByteArray() {
		// Layout is 8-byte code info, 2-byte offset, then 2-byte count, 12 bytes in all. With no
		// code info, as nothing sets one, its 8 bytes stay zero.
		byte[] retVal = new byte[getLength()];
		int position = 0;
		// codeInfo 8
		if (codeInfo != null) {
			System.arraycopy(codeInfo.toByteArray(), 0, retVal, position, codeInfo.getLength());
		}
		position += 8;
		// offsetTick 2
		System.arraycopy(ByteArrayUtil.shortToByteArray(offsetTick), 0, retVal, position, 2);
		position += 2;
		// count 2
		System.arraycopy(ByteArrayUtil.shortToByteArray(count), 0, retVal, position, 2);
		position += 2;
		return retVal;
	}

}
