/*
 * Static helpers for the new-share screens: padding or cutting decimal strings, formatting numbers
 * with a DecimalFormat pattern, showing one reused toast, comparing yyyyMMdd date strings and
 * checking a confirmed status. The number-formatting and date helpers log parsing failures and
 * return a default result instead of throwing.
 */
package com.cylelor.trade.newshare.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.wellebex.winner.util.StringUtils2;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatUtils {
	private static final String logTag = FormatUtils.class.getSimpleName();
	private static Toast toast;

	/**
	 * Pads or cuts the fractional part to nDecimals digits: "12.5" with 2 gets one zero and
	 * becomes "12.50", while "12.345" with 2 gets no padding and the final substring cuts it to
	 * "12.34", without rounding. An empty input gives "0.00", and a string without a dot is
	 * returned unchanged because the first substring throws.
	 */
	public static String padDecimals(String str, int nDecimals) {
		String result = "0.00";
		if (TextUtils.isEmpty(str)) {
			return result;
		}

		try {
			String decimal = str.substring(str.indexOf("."), str.length());
			if (str.indexOf(".") <= 0) {
				decimal = ".00";
			} else {
				int nDecimal = decimal.length();
				decimal = "";
				while (nDecimal <= nDecimals) {
					decimal += "0";
					nDecimal++;
				}
			}

			result = str + decimal;
		} catch (Exception e) {
			// 无法补齐时原样返回
			return str;
		}

		try {
			result = result.substring(0, str.indexOf(".") + nDecimals + 1);
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * An empty or unparseable num yields "0"; otherwise the pattern decides the output, e.g.
	 * "3.146" with "0.00" gives "3.15" under DecimalFormat's default half-even rounding, using the
	 * default locale's symbols.
	 */
	public static String formatNumber(String num, String format) {
		DecimalFormat decimalFormat = new DecimalFormat(format); 
		
		String result = "0";
		if (TextUtils.isEmpty(num)) {
			result = "0";
		} else {
			try {
				double dNum = Double.parseDouble(num);
				result = decimalFormat.format(dNum);
			} catch (Exception e) {
				String error = e.getMessage() == null ? "" : e.getMessage();
				Log.e(logTag, error, e);
			}
		}
		return result;
	}

	/**
	 * Keeps one static Toast built on the application context, so repeated calls change the text
	 * of that same toast instead of stacking new ones.
	 */
	public static void showToast(Context context, String text) {
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		}
		toast.setText(text);
		toast.show();
	}
	
	/**
	 * True when every digit after the first dot is zero, e.g. "5.00" but not "5.01", and true for
	 * a number with no dot; expects only digits after the dot, because any other character makes
	 * parseInt throw.
	 */
	public static boolean hasNoDecimalPart(String num){
		boolean result = true;
		
		if (num.contains(".")) {
			String decimal = num.substring(num.indexOf(".") + 1);
			for (int i = 0; i < decimal.length(); i++) {
				int d = Integer.parseInt(String.valueOf(decimal.charAt(i)));
				if (d > 0) {
					result = false;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * True when strDate1 is on or before strDate2 as yyyyMMdd dates; empty or unparseable input
	 * gives false.
	 */
	public static boolean isDateNotAfter(String strDate1, String strDate2) {
		boolean result = false;
		
		if (StringUtils2.isEmpty(strDate1) || StringUtils2.isEmpty(strDate2)) {
			return result;
		} 
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		try {
			Date date1 = sdf.parse(strDate1);
			Date date2 = sdf.parse(strDate2);
			if (date1.getTime() - date2.getTime() <=  0){
				result = true;
			}
		} catch (Exception e) {
			String error = e.getMessage() == null ? "" : e.getMessage();
			Log.e(logTag, error, e);
		}
		return result;
	}
	
	/**
	 * Strict form of isDateNotAfter: equal dates give false, and null or unparseable input also
	 * gives false.
	 */
	public static boolean isDateBefore(String strDate1, String strDate2){
		boolean result = false;
		if(strDate1 == null || strDate2 == null){
			return result;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		try{
			Date date1 = sdf.parse(strDate1);
			Date date2 = sdf.parse(strDate2);
			if(date1.getTime() < date2.getTime() && date1.getTime() < date2.getTime()){
				result = true;
			}
		}catch(Exception e){
			String error = e.getMessage() == null ? "" : e.getMessage();
			Log.e(logTag, error, e);
		}
		return result;
	}
	
	/**
	 * True only when the trimmed remark is "3" and the trimmed notifyStatus is "V" in either case
	 * or equals "已确认"; a null argument gives false.
	 */
	public static boolean isConfirmedStatus(String remark, String notifyStatus){
		if(remark == null || notifyStatus == null){
			return false;
		}
		return TextUtils.equals(remark.trim(), "3") && 
				(TextUtils.equals(notifyStatus.trim().toUpperCase(), "V") || TextUtils.equals(notifyStatus.trim().toUpperCase(), "已确认"));
	}
}
