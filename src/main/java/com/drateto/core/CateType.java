package com.drateto.core;

/**
 * 
 *按一級分類定義
 */
public class CateType {

	/**
	 * Each value spells out its own constant name, so code that compares raw strings depends on
	 * the value, not the name, and a rename must keep it.
	 */
	public static final String SHTone = "SHTone";//滬語
	public static final String SZ1400 = "SZ1400";//領先指標
	public static final String SZ1300 = "SZ1300";//強勢股
	public static final String SZ1100 = "SZ1100";//沪股通
	public static final String SZ1004 = "SZ1004";//创业板
	public static final String SZ1002 = "SZ1002";//中小板
	public static final String SZ1001 = "SZ1001";//深证A股

	public static final String SHSZ1400 = "SHSZ1400";//領先指標
	public static final String SHSZ1001 = "SHSZ1001";//滬深A股
	public static final String SH1100 = "SH1100";//深股通
	public static final String SH1400 = "SH1400";//領先指標
	public static final String SH1300 = "SH1300";//強勢股
	public static final String SH1002 = "SH1002";//上证B股
	public static final String SH1001 = "SH1001";//上证A股
	
	public static final String SH3002 = "SH3002";//主板A股（不包含B股）
	
	/**
	 * Hong Kong categories mix codes in the SZ/SH style, such as HK1004, with word codes like
	 * HKBlue; both are plain strings.
	 */
	public static final String HKBlue = "HKBlue";//藍籌
	public static final String HKTone = "HKTone";//懇語
	public static final String HKAH =   "HKAH";  //A+H
	public static final String HKNationCom = "HKNationCom";//國企
	public static final String HKRed = "HKRed";              //紅籌
	public static final String HK1004 = "HK1004";//创业板
	public static final String HK1000 = "HK1000";//主板
	
	
}
