/*
 * Reads one fixed 20-byte record: an int time followed by four floats, each taken at the next
 * 4-byte offset from startPos.
 */
package com.wellebex.armo.sdk.common.busi.quote.fields.XR;

import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

public class XRItem
{
	public int time;
	public float fSg;
	public float fPg;
	public float fPgPrice;
	public float fGive;

	public XRItem(byte[] data, int startPos)
	{
		int pos = startPos;

		// If fewer than 20 bytes remain, no field is read and all stay 0. getLength still reports
		// 20, so a parser stepping by it still moves past the record.
		if (data != null && pos <= data.length && pos + 20 <= data.length)
		{

			time = ByteArrayUtil.byteArrayToInt(data, pos);
			pos += 4;

			fSg = ByteArrayUtil.byteArrayToFloat(data, pos);
			pos += 4;

			fPg = ByteArrayUtil.byteArrayToFloat(data, pos);
			pos += 4;

			fPgPrice = ByteArrayUtil.byteArrayToFloat(data, pos);
			pos += 4;

			fGive = ByteArrayUtil.byteArrayToFloat(data, pos);
			pos += 4;
		}
	}

	public int getLength()
	{
		return 20;
	}
}
