/*
 * Shared string keys for cached login, account and asset data; parseStockAccount in CacheManager
 * writes under STOCK_ACCOUNT.
 */
package com.cylelor.app.jlr.data;

public class CacheConstant {
	public static final String USER_ASSET_INFO = "USER_ASSET_INFO"; //用户资产信息
	public static final String H5_LOGIN_PARAM = "H5_LOGIN_PARAM"; // H5登录参数
	public static final String H5_LOGIN_STATE_TRADE = "userInfo"; // H5交易登录状态
	public static final String LOGIN_RESULT = "LOGIN_RESULT";     //交易登录
	public static final String LOGIN_INFO = "loginInfo";
	public static final String STOCK_ACCOUNT = "StockAccount";
}
