/*
 * Maps UI events to short String codes arranged as a tree, in which most second-level codes extend
 * their first-level parent by one character. Every value in the class is distinct. The codes are
 * strings, so leading zeros and letters are significant.
 */
package com.drateto.core;

public class EventType {

	/**
	 * Home-page codes are three digits under tab code 1: 12x for the index and chart entries, 11x
	 * for the big ad and 131 for the small ad.
	 */
	public final static String EVENT_HOME_QUOTATION = "121";// 首頁-上證
	public final static String EVENT_HOME_SZSE = "122";// 首頁-深證
	public final static String EVENT_HOME_STOCK_CHARTS = "123";// 首頁-股票圖表
	public final static String EVENT_HOME_BLOCK = "124";// 首頁-板塊監控
	public final static String EVENT_HOME_UP_DOWN_LIST = "125";// 首頁-排行榜
	public final static String EVENT_HOME_HK = "126";// 首頁-恒生
	public final static String EVENT_HOME_HKT = "127";// 首頁-恒生科技
	public final static String EVENT_HOME_BIGAD_CLICK = "111";// 首頁-大廣告
	public final static String EVENT_HOME_BIGAD_MOVE = "112";// 首頁-大廣告位移
	public final static String EVENT_HOME_SMALLAD_CLICK = "131";// 首頁-小廣告
	/**
	 * Quotation code 2 is extended by one digit to 21 through 24.
	 */
	public final static String EVENT_QUOTATION = "2";// 一級-行情
	public final static String EVENT_QUOTATION_MARKET = "21";// 二級-行情
	public final static String EVENT_QUOTATION_ANNOUNCE = "22";// 二級-公告
	public final static String EVENT_QUOTATION_REPORT = "23";// 二級-研報
	public final static String EVENT_QUOTATION_EDIT = "24";// 二級-編輯部
	/**
	 * Markets and classification use two-digit parents 31 and 32, each extended by one digit, so
	 * 311 belongs to 31 and 321 to 32.
	 */
	public final static String EVENT_MARKETS = "31";// 一級-市場
	public final static String EVENT_MARKETS_SZSE = "311";// 二級-深證
	public final static String EVENT_MARKETS_BLOCK = "312";// 二級-板塊
	public final static String EVENT_MARKETS_HK = "313";// 二級-恒生
	public final static String EVENT_CLASSIFICATION = "32";// 一級-分類
	public final static String EVENT_CLASSIFICATION_SZSE = "321";// 二級-深證
	public final static String EVENT_CLASSIFICATION_MoreBlock = "322";// 二級-板塊
	public final static String EVENT_CLASSIFICATION_HKT = "323";// 二級-期貨
	public final static String EVENT_CLASSIFICATION_OPTION = "324";// 二級-期權
	public final static String EVENT_CLASSIFICATION_HK = "325";// 二級-恒生
	/**
	 * News children run 41 to 43, and the children of code 5 run 51 to 58.
	 */
	public final static String EVENT_NEWS = "4";// 一級-新聞
	public final static String EVENT_NEWS_FINANCEMORE = "41";// 二級-財經MORE
	public final static String EVENT_NEWS_SETTING = "42";// 二級-設置
	public final static String EVENT_NEWS_COLLECTION = "43";// 二級-收藏
	public final static String EVENT_ME = "5";// 一級-我的
	public final static String EVENT_ME_REFRESHRATE = "51";// 二級-刷新頻率
	public final static String EVENT_ME_BACKLIGHT = "52";// 二級-白天黑液
	public final static String EVENT_ME_CLEAR = "53";// 二級-清除歷史記錄
	public final static String EVENT_ME_TEXTSIZE = "54";// 二級-字體&字號
	public final static String EVENT_ME_MODE = "55";// 二級-閲讀模式
	public final static String EVENT_ME_HELP = "56";// 二級-幫助與反饋
	public final static String EVENT_ME_RIGHT = "57";// 二級-版權聲明
	public final static String EVENT_ME_ABOUT = "58";// 二級-關於我們
	/**
	 * Tab codes 1 and 3 fill the single-digit first level alongside 2, 4 and 5.
	 */
	public final static String EVENT_TAB_HOME = "1";// 一級-首頁
	public final static String EVENT_TAB_MARKETS = "3";// 一級-市場
	public final static String EVENT_SEARCH = "S";// SEARCH
	/**
	 * Stock-page codes start with A, and the digit after A splits them into three groups: A1x, A2x
	 * and A3x.
	 */
	public final static String EVENT_STOCK_PAGE = "A";// 個股頁面
	public final static String EVENT_STOCK_TREND = "A11";//分價表
	public final static String EVENT_STOCK_FIVE = "A12";// 五檔
	public final static String EVENT_STOCK_TICK = "A13";// 分時
	public final static String EVENT_STOCK_K_LINE = "A14";// K線
	public final static String EVENT_STOCK_TEN = "A15";// 十檔
	public final static String EVENT_STOCK_DETAIL = "A21";// 個股-詳情
	public final static String EVENT_STOCK_NEWS = "A22";// 個股-資訊
	public final static String EVENT_STOCK_ANNOUNCE = "A23";// 個股-公告
	public final static String EVENT_STOCK_REPORT = "A24";// 個股-研報
	public final static String EVENT_STOCK_UP_LIST = "A25";// 個股-上升榜
	public final static String EVENT_STOCK_DOWN_LIST = "A26";// 個股-下降榜
	public final static String EVENT_STOCK_SUMMARY = "A31";//公司概要
	public final static String EVENT_STOCK_BRIEFING = "A32";//最新簡報
	public final static String EVENT_STOCK_FINANCE = "A33";//最新財報
	public final static String EVENT_STOCK_SHAREHOLDER = "A34";//股東資料
	/**
	 * As a String, 002 never equals the first-level code 2.
	 */
	public final static String EVENT_QUOTATION_NEWS = "002";// 新聞分類
	public final static String EVENT_OPTION_T="O";//期權T形報價
}
