/*
 * Parses a reply buffer into a list of AnsXR records and looks them up by code. A record count is
 * read 16 bytes past startPos, then three bytes are skipped, and that many AnsXR records are read
 * back to back. Each record moves the cursor by its own getLength(). getAnsXRData then scans the
 * parsed list.
 */
package com.wellebex.armo.sdk.common.busi.quote.fields.XR;

import com.wellebex.armo.quote.AnswerData;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayTool;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 简化版除权数据报文
 * 
 */
public class AnsSimpleFile extends AnswerData
{

	private short size;
	private ArrayList<AnsXR> xrListData;

	public AnsSimpleFile(byte[] data) throws Exception
	{
		this(data, 0);
	}

	public AnsSimpleFile(byte[] data, int startPos) throws Exception
	{

		super(data);
		if (data != null)
		{

			// With startPos 0 the count is the short at bytes 16 and 17.
			int pos = startPos + 16;

			size = ByteArrayTool.byteArrayToShort(data, pos);
			pos += 2;

			//0x00类型
			pos += 1;

			// Together with the one-byte type skip, this places the first record at startPos + 21.
			pos += 2;

			xrListData = new ArrayList<AnsXR>(size);

			for (int i = 0; i < size; i++)
			{
				AnsXR ansXR = new AnsXR(data, pos);
				pos += ansXR.getLength();
				xrListData.add(ansXR);
			}

		}
	}

	public AnsXR getAnsXRData(CodeInfo codeInfo)
	{
		if (xrListData == null || codeInfo == null)
			return null;

		Iterator<AnsXR> it = xrListData.iterator();
		while (it.hasNext())
		{
			AnsXR temp = it.next();
			// The first match wins, and records with a null code are skipped.
			if (temp.code != null && temp.code.equals(codeInfo))
				return temp;

		}
		return null;
	}

}
