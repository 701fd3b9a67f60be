/*
 * Small static helpers: minutes-of-day to clock text, a check that four prices are all zero, and
 * lenient string-to-int parsing with a fallback value.
 */
package com.wellebex.armo.sdk.common.util;

import java.util.Locale;

public class CommUtil {

	
	/**
	 *  将从00:00开始计算的分钟数转换成hh:mm的形式
	 */
	public static String timeToStr(int iTime) 
	{
		StringBuffer tempStr1= new StringBuffer();
		// Wraps the value into one day. Java's % keeps the sign, so -30 stays -30 and then becomes
		// 1410, shown as "23:30". 1500 becomes 60, shown as "1:00"; the hour is not zero-padded.
		iTime = iTime % 1440;// 60 * 24
		if (iTime < 0)
			iTime = iTime + 1440;// 60 * 24
		tempStr1.append(iTime / 60);
		tempStr1.append(":");
		if (iTime % 60 < 10) {
			tempStr1.append("0");
		}
		tempStr1.append(iTime % 60);
		return tempStr1.toString();
	}
	
	
	public static boolean isSuspension(float curOpen, float curClose, float curBuy, float curSell)
	{
		// Uses non-short-circuit & on booleans; the result is true only when all four values are
		// exactly zero.
		return ((( curBuy == 0) &  ( curSell == 0))&( curOpen  == 0) & ( curClose == 0));
	}
	
	
	public static int stringToInt(String strValue, int iDefaultValue)
	{
		int retValue = iDefaultValue;
		if(strValue==null||strValue.trim().length()==0)
		{
			return retValue;
		}
		
		strValue=strValue.trim().toLowerCase(Locale.US);
		if(strValue.length()==0||strValue.equals("0x"))
		{
			return retValue;
		}
		
		
		try
		{
			// "0x1f" parses as hex and gives 31. A bare "0x", or any text that fails to parse or
			// overflows int, returns the default.
			if(strValue.startsWith("0x"))
			{
				retValue=Integer.parseInt(strValue.substring(2), 16);
			}
			else
			{
				retValue=Integer.parseInt(strValue);
			}
		}
		catch(Exception e)
		{
			return retValue;
		}
		return retValue;
	}
	
}
