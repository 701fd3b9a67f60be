/*
 * Decodes one 44-byte ranking entry. The layout is a 24-byte zero-terminated name in UTF-8, an
 * 8-byte CodeInfo, and then three four-byte ints for the previous close, the current price and the
 * ranking value.
 */
package com.wellebex.armo.quote.generalsort;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

public class GeneralSortData
{
	private String stockName;// 指数名称
	private CodeInfo codeInfo;// 指数信息
	private int preClosePrice;// 昨日收盘价
	private int newPrice;// 现价
	private int value;// 排名值

	/**
	 * The charset is fixed here, unlike SimpleAHData, whose caller passes one in.
	 */
	private String charset = "UTF-8";

	/**
	 * 构造函数
	 */
	public GeneralSortData(byte[] buffer, int offset) throws Exception
	{
		unpack(buffer, offset);
	}

	/**
	 * 获取证券信息
	 */
	public CodeInfo getCodeInfo()
	{
		return this.codeInfo;
	}

	private void unpack(byte[] buffer, int offset) throws Exception
	{
		// name field is 24 bytes, terminated by the first zero byte
		int len = 0;
		while (len < 24 && buffer[offset + len] != 0)
		{
			len++;
		}
		stockName = new String(buffer, offset, len, charset);
		// The offset moves past the full 24-byte field whatever the decoded name length.
		offset += 24;

		codeInfo = new CodeInfo(buffer, offset);
		offset += 8;

		preClosePrice = ByteArrayUtil.byteArrayToInt(buffer, offset);
		offset += 4;

		newPrice = ByteArrayUtil.byteArrayToInt(buffer, offset);
		offset += 4;

		value = ByteArrayUtil.byteArrayToInt(buffer, offset);
		// This advance only changes the local parameter; AnsGeneralSort steps 44 bytes on its own.
		offset += 4;
	}
}
