/*
 * Extends the daily data request with a list of ranges. The layout is the parent's 20 bytes, a
 * four-byte range count, and then eight bytes per ReqDataRange. dataRangCount decides how many
 * ranges are written, so the dataRange array must hold at least that many non-null entries.
 */
package com.wellebex.armo.quote.kline;

import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

public class ReqRangDayData extends ReqDayData{

	/**
	 * set value
	 * 
	 * @param dataRangCount	数据范围count
	 */
	public void setDataRangCount(int dataRangCount) {
		this.dataRangCount = dataRangCount;
	}

	/**
	 * set value
	 * 
	 * @param dataRange	数据范围数组
	 */
	public void setDataRange(ReqDataRange[] dataRange) {
		this.dataRange = dataRange;
	}

	private int dataRangCount;
	private ReqDataRange[] dataRange;

	/**
	 * 获取byte数组
	 */
	@Override
	public byte[] toByteArray() {
		int retvalIndex = 0;

		byte[] superArray = super.toByteArray();
		byte[] retVal = null;
		// For example, two ranges give 20 + 4 + 16 = 40 bytes. super.toByteArray runs check first,
		// so a missing CodeInfo still throws here.
		int length = superArray.length + 4 + dataRangCount * 8;

		retVal = new byte[length];

		System.arraycopy(superArray, 0, retVal, retvalIndex, superArray.length);
		retvalIndex += superArray.length;

		System.arraycopy(ByteArrayUtil.intToByteArray(dataRangCount), 0, retVal,retvalIndex, 4);
		retvalIndex += 4;

		// Each range is read by index from the array, so an array shorter than dataRangCount
		// throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < dataRangCount; i++) {
			byte[] rangArray = dataRange[i].toByteArray();
			System.arraycopy(rangArray, 0, retVal, retvalIndex, 8);
			retvalIndex += 8;
		}
		return retVal;
	}

	/**
	 * 获取数据包长度
	 */
	@Override
	public int getLength() {
		// 24 is the parent's 20 bytes plus the four-byte count, which matches the array built by
		// toByteArray.
		return 24 + dataRangCount * 8;
	}

}
