/*
 * Parses a reply buffer into a list of AnsXRHK records and looks them up by code. It reads a
 * record count 16 bytes past startPos, skips two bytes, and then reads that many AnsXRHK records
 * back to back. Each record advances the cursor by its getLength(). getAnsXRData returns the first
 * record whose code equals the given CodeInfo.
 */
package com.wellebex.armo.sdk.common.busi.quote.hk;

import com.wellebex.armo.quote.AnswerData;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayTool;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 简化版除权数据报文
 * 
 */
public class AnsSimpleFileHK extends AnswerData
{

	private short size;
	private ArrayList<AnsXRHK> xrListData;

	public AnsSimpleFileHK(byte[] data) throws Exception
	{
		this(data, 0);
	}

	public AnsSimpleFileHK(byte[] data, int startPos) throws Exception
	{

		super(data);
		if (data != null)
		{

			int pos = startPos + 16;

			size = ByteArrayTool.byteArrayToShort(data, pos);
			pos += 2;

			//0x00类型
			pos += 2;

			// The count is a signed short. A negative value makes the ArrayList constructor throw
			// IllegalArgumentException, which leaves this constructor.
			xrListData = new ArrayList<AnsXRHK>(size);

			for (int i = 0; i < size; i++)
			{
				AnsXRHK ansXR = new AnsXRHK(data, pos);
				pos += ansXR.getLength();
				xrListData.add(ansXR);
			}

		}
	}

	public AnsXRHK getAnsXRData(CodeInfo codeInfo)
	{
		if (xrListData == null || codeInfo == null)
			return null;

		Iterator<AnsXRHK> it = xrListData.iterator();
		while (it.hasNext())
		{
			AnsXRHK temp = it.next();
			if (temp.code != null && temp.code.equals(codeInfo))
				return temp;

		}
		return null;
	}

}
