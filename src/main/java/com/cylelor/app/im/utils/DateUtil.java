/*
 * Turns epoch-millisecond timestamps into short chat-style labels, judged against the device's
 * current date in the default time zone. toDateTime classifies the timestamp as today, yesterday
 * or earlier, then hands the chosen pattern to format. format swallows any formatting error and
 * yields an empty string instead.
 */
package com.cylelor.app.im.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {
	public final static TimeZone tz = TimeZone.getTimeZone("GMT+8:00");
	
	private final static String TAG = DateUtil.class.getSimpleName();
	
	public static String format(Date date , String formatStr){
		String dateStr = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
			dateStr = sdf.format(date);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return dateStr;
	}
	
	/**
	 * Type 1 gives date-only labels and type 2 adds the time, while today's label is HH:mm
	 * whatever the type. With now at 4/27 11:30: 4/27 09:05 gives "09:05"; 4/26 09:05 gives "昨天"
	 * or "昨天 09:05"; 3/2 14:00 gives "3/2" or "3/2 14:00". Any other type, or a date after today,
	 * yields an empty string.
	 */
	public static String toDateTime(long clocktime , int type){
		if(clocktime <= 0){
			return "";
		}
		
		String timeStr = "";

		Calendar calendar=Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());

		int nowYear=calendar.get(Calendar.YEAR);
		int nowMonth=calendar.get(Calendar.MONTH);
		int nowDay=calendar.get(Calendar.DAY_OF_MONTH);
		int nowHour=calendar.get(Calendar.HOUR_OF_DAY);
		int nowMinute=calendar.get(Calendar.MINUTE);
		int nowSecond=calendar.get(Calendar.SECOND);

		// Yesterday is found by stepping the calendar back one day, so Calendar handles month and
		// year rollovers, such as now on Jan 1 with yesterday on Dec 31.
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		int yesterdayYear=calendar.get(Calendar.YEAR);
		int yesterdayDayOfYear=calendar.get(Calendar.DAY_OF_YEAR);

		calendar.setTimeInMillis(clocktime);

		int clockYear=calendar.get(Calendar.YEAR);
		int clockMonth=calendar.get(Calendar.MONTH);
		int clockDay=calendar.get(Calendar.DAY_OF_MONTH);
		int clockHour=calendar.get(Calendar.HOUR_OF_DAY);
		int clockMinute=calendar.get(Calendar.MINUTE);
		int clockSecond=calendar.get(Calendar.SECOND);
		boolean isYesterday = clockYear == yesterdayYear && calendar.get(Calendar.DAY_OF_YEAR) == yesterdayDayOfYear;

		String MdHmFormat = "M/d HH:mm";  // 用于获取04/27 11:30格式时间
		String MdFormat = "M/d";  //用于获取04/27格式时间
		String HmFormat = "HH:mm";  //用于获取11:30格式时间

		// The isYesterday clauses let a yesterday in the previous month or year reach the
		// yesterday branch rather than the month or year fallbacks.
		if(clockYear == nowYear || isYesterday){
			if(clockMonth == nowMonth || isYesterday){
				if(clockDay == nowDay){
					Date date = calendar.getTime();
					String today = HmFormat;
					timeStr=format(date, today);
				}else if(isYesterday){
					if(1 == type){
						timeStr = "昨天";
					}else if(2==type){
						String yesterday = "昨天 ";
						Date date = calendar.getTime();
						String today = HmFormat;
						timeStr=yesterday+format(date, today);
					}
				}else if(clockDay < nowDay -1){
					if(1 == type){
						Date date = calendar.getTime();
						String before = MdFormat;
						timeStr=format(date, before);
					}else if(2==type){
						Date date = calendar.getTime();
						String before = MdHmFormat;
						timeStr=format(date, before);
					}
				}
			}else if(clockMonth < nowMonth){
				if(1 == type){
					Date date = calendar.getTime();
					String before = MdFormat;
					timeStr=format(date, before);
				}else if(2==type){
					Date date = calendar.getTime();
					String before = MdHmFormat;
					timeStr=format(date, before);
				}
			}
		}else if(clockYear < nowYear){
			if(1 == type){
				Date date = calendar.getTime();
				String before = MdFormat;
				timeStr=format(date, before);
			}else if(2==type){
				Date date = calendar.getTime();
				String before = MdHmFormat;
				timeStr=format(date, before);
			}
		}

		return timeStr;
	}
}
