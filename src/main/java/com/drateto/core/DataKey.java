/*
 * Gathers String key constants in one place so other classes can refer to them by name. Being
 * compile-time constants, their values are copied into the classes that use them, so a changed
 * value takes effect there only after those classes are recompiled.
 */
package com.drateto.core;

public class DataKey {

	/**
	 * LISTINGDATE has the same value as CompanyInfo.LISTINGDATE, so either constant matches the
	 * same key.
	 */
	public static final String LISTINGDATE = "LISTINGDATE";
	public static final String SUCCRESULTNOTICEDATE = "SUCCRESULTNOTICEDATE";
	public static final String NORMALDAY = "NORMALDAY";
	public static final String REFUNDDATEON = "REFUNDDATEON";
	/**
	 * Lower-case keys come in pairs, each followed by the same word with list appended, e.g. jjfx
	 * and jjfxlist.
	 */
	public static final String JJFX = "jjfx";//基金分析
	public static final String JJFXLIST = "jjfxlist";
	public static final String SG = "sg";//申購
	public static final String SGLIST = "sglist";
	public static final String ZQ = "zq";//債券
	public static final String ZQLIST = "zqlist";
	public static final String SS = "ss";//折溢價
	public static final String SSLIST = "sslist";
	public static final String WSS = "wss";//未設時間公告
	public static final String WSSLIST = "wsslist";
	
	public static final String BOARDNAME = "BOARDNAME"; 
	public static final String APPLYCODE = "APPLYCODE";
	public static final String CAPPLYPRICE = "CAPPLYPRICE";
	public static final String CAPPLYSHARE = "CAPPLYSHARE";
	public static final String COMPROFILE = "COMPROFILE";
	public static final String CISSUESHAREPLAN = "CISSUESHAREPLAN";
	public static final String TRADINGCODE = "TRADINGCODE"; 
	public static final String ISTRADINGDAY = "ISTRADINGDAY";
	/**
	 * Unlike ISTRADINGDAY, this value is lower case; String keys are compared case-sensitively, so
	 * the two never collide.
	 */
	public static final String TRADINGDAY = "tradingday";
	public static final String SECUABBR = "SECUABBR"; 
	public static final String LEADUNDERWRITER = "LEADUNDERWRITER";	
	public static final String BUSINESSSCOPE = "BUSINESSSCOPE";
	public static final String ALLOTRATEON = "ALLOTRATEON"; 
	public static final String PEAISSUE = "PEAISSUE"; 	
	public static final String ISSUEPRICE = "ISSUEPRICE"; 
	public static final String BOOKSTARTDATEON = "BOOKSTARTDATEON"; 
	public static final String ISSUESHARE = "ISSUESHARE"; 
	public static final String ISSUESHAREON = "ISSUESHAREON"; 
	public static final String ISSUESHAREONPLAN = "ISSUESHAREONPLAN"; 
	public static final String ISSUEALLOTNOON = "ISSUEALLOTNOON"; 
	
}
