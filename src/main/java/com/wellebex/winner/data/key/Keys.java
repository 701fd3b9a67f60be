/*
 * Static settings and labels: row counts for detail lists, order-property display labels paired by
 * suffix with one-character codes, a gesture flag fixed from the platform API level, and the two
 * values that select where info data is read from.
 */
package com.wellebex.winner.data.key;

import android.os.Build;

public class Keys {
	
	/**
	 * Not final, so code elsewhere can change the row count at runtime; the level-2 variant below
	 * works the same way.
	 */
	public static int VALUE_MINGXI_SIZE = 20;
	
	public static int VALUE_LEVEL2_MINGXI_SIZE = 50;
	
	/**
	 * Each label shares its suffix with a PROP_VALUE_ code (PROP_R with PROP_VALUE_R, and so on);
	 * codes 7 and 8 have no label here.
	 */
	public static final CharSequence PROP_R = "五档即成剩转限";
	public static final CharSequence PROP_U = "五档即成剩转撤";
	public static final CharSequence PROP_Q = "对手方最优价格";
	public static final CharSequence PROP_S = "本方最优价格";
	public static final CharSequence PROP_T = "即时成交剩余撤销";
	public static final CharSequence PROP_V = "全额成交或撤销";
	public static final CharSequence PROP_0 = "限价委托";
	public static final CharSequence PROP_VALUE_R = "R";
	public static final CharSequence PROP_VALUE_U = "U";
	public static final CharSequence PROP_VALUE_Q = "Q";
	public static final CharSequence PROP_VALUE_S = "S";
	public static final CharSequence PROP_VALUE_T = "T";
	public static final CharSequence PROP_VALUE_V = "V";
	public static final CharSequence PROP_VALUE_0 = "0";
	public static final CharSequence PROP_VALUE_7 = "7";
	public static final CharSequence PROP_VALUE_8 = "8";
	
	/**
	 * Evaluated once when the class loads; Build.VERSION.SDK is a string, so Integer.valueOf
	 * parses it, and a non-numeric value would make class initialization fail.
	 */
	public static boolean USE_GESTURE = Integer.valueOf(Build.VERSION.SDK) >= 5;
	
	//资讯数据查询方式    0:从数据库读  1:从jres读
	public static String INFO_DATA_MODE_DB = "0";
	public static String INFO_DATA_MODE_JRES = "1";
	
}
