/*
 * Formats numeric values as decimal strings rounded half up to a fixed number of places.
 */
package com.wellebex.winner.tools;

import android.text.TextUtils;

import java.math.BigDecimal;

public class NumberUtil {

	/**
	 * 将一个可以用数字形式表示的对象转换为保留小数点后的数值类型,默认保留小数点后两位！
	 */
	public static String numberToDecimal(Object obj) {
		return numberToDecimal(obj, 2);
	}

	/**
	 * 将一个可以用数字形式表示的对象转换为保留小数点后的数值类型,
	 */
	public static String numberToDecimal(Object obj, int num) {
		// Null or an empty string becomes 0, so null gives "0.00" at two places. For example,
		// "1.005" at 2 places gives "1.01".
		if(obj==null||"".equals(obj)){
			obj = "0.00";
		}
		BigDecimal big = new BigDecimal(obj.toString());
		return big.setScale(num, BigDecimal.ROUND_HALF_UP).toString();
	}
	
	/**
	 * 将一个可以用数字形式表示的对象转换为保留小数点后的数值类型,
	 */
	public static String numberToDecimal(String obj, int num) {
		// A null or empty String gives an empty string here, unlike the Object overload.
		if(TextUtils.isEmpty(obj)){
			return "";
		}
		BigDecimal big = new BigDecimal(obj);
		return big.setScale(num, BigDecimal.ROUND_HALF_UP).toString();
	}
	

}
