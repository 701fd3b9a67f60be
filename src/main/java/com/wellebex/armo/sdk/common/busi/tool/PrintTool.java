/*
 * Static helpers that render a short or byte as hex or binary digits, and print a byte array to
 * standard output. Only byteArrayPrint produces output; the other three build their text in a
 * local buffer.
 */
package com.wellebex.armo.sdk.common.busi.tool;

public class PrintTool
{
	private static char[] hexTable = { '0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * 生成16进制格式的字符串（结果不返回）
	 * 
	 * @param data
	 */
	public static void shortToHexString(short data)
	{
		StringBuffer tempData = new StringBuffer();
		tempData.append('0');
		tempData.append('x');
		// Each step shifts one nibble down and masks it to 0..15 to index the table, highest
		// nibble first. So 12 gives 0x000C, and -1 gives 0xFFFF because the mask drops the sign
		// extension.
		tempData.append(hexTable[(data >>> 12) & 0x0f]);
		tempData.append(hexTable[(data >>> 8) & 0x0f]);
		tempData.append(hexTable[(data >>> 4) & 0x0f]);
		tempData.append(hexTable[data & 0x0f]);
	}

	/**
	 * 生成8位二进制的形式（结果不返回）
	 * 
	 * @param data
	 */
	public static void byteToBinaryString(byte data)
	{
		StringBuffer tempData = new StringBuffer();
		for (int i = 7; i >= 0; i--)
		{
			// Bits are taken from 7 down to 0, most significant first, so 5 gives 00000101 and -1
			// gives 11111111.
			tempData.append((data >> i) & 1);
		}
	}

	/**
	 * 生成16位二进制的形式（结果不返回）
	 * 
	 * @param data
	 */
	public static void shortToBinaryString(short data)
	{
		StringBuffer tempData = new StringBuffer();
		for (int i = 15; i >= 0; i--)
		{
			tempData.append((data >> i) & 1);
		}
	}

	/**
	 * 输出数据解析结构内容
	 * 
	 * @param data
	 */
	public static void byteArrayPrint(byte[] data)
	{
		// A null array prints nothing. Values print as signed decimals, each followed by the
		// separator, so {1, -1} prints "1, -1, ".
		if (data != null)
		{
			StringBuffer tempData = new StringBuffer();
			for (byte temp : data)
			{
				tempData.append(temp + ", ");
			}
			System.out.println(tempData.toString());
		}
	}
}
