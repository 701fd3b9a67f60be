/*
 * Reads one fixed 32-byte record at startPos: three floats, four ints and a final float. Each
 * field is 4 bytes, read in declaration order.
 */
package com.wellebex.armo.sdk.common.busi.quote.hk;

import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

public class XRItemHK
{
	public float shareDividend;
	//认股证自动调整
	public float warrantDividend;
	public float cashDividendPS;
	//除权日
	public int exDate;
	//权益登记日
	public int rightRegDate;
	//股息支付日
	public int dividendPayableDate;
	//股息派发上市日
	public int shareDiviListingDate;
	//比例调整因子
	public float ratioAdjustingFactor;

	public XRItemHK(byte[] data, int startPos)
	{
		int pos = startPos;

		// If fewer than 32 bytes remain after startPos, nothing is read and every field stays 0.
		if (data != null && pos <= data.length && pos + 32 <= data.length)
		{

			shareDividend = ByteArrayUtil.byteArrayToFloat(data, pos);
			pos += 4;

			warrantDividend = ByteArrayUtil.byteArrayToFloat(data, pos);
			pos += 4;

			cashDividendPS = ByteArrayUtil.byteArrayToFloat(data, pos);
			pos += 4;

			// The four date fields are kept as raw ints, and no date conversion happens here.
			exDate = ByteArrayUtil.byteArrayToInt(data, pos);
			pos += 4; 
			
			rightRegDate = ByteArrayUtil.byteArrayToInt(data, pos);
			pos += 4;
			
			dividendPayableDate = ByteArrayUtil.byteArrayToInt(data, pos);
			pos += 4;
			
			shareDiviListingDate = ByteArrayUtil.byteArrayToInt(data, pos);
			pos += 4;
			
			ratioAdjustingFactor = ByteArrayUtil.byteArrayToFloat(data, pos);
			pos += 4;
		}
	}

	/**
	 * Fixed at 32, the sum of eight 4-byte fields. It is returned even when the constructor read
	 * nothing.
	 */
	public int getLength()
	{
		return 32;
	}
}
