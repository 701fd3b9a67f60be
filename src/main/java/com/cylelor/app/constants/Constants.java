/*
 * Shared constants: broadcast actions, Intent-extra and preference keys, request field names,
 * product-type and operate codes, origin tags, sale-status codes and two product ids.
 * FinancialRecommendView listens for ACTION_FINANCIAL_RECOMMEND_VIEW_REFRESH, and JsObject
 * broadcasts ACTION_MY_FINANCIAL_VIEW_REFRESH and sends the product code under KEY_PRODUCT_ID.
 */
package com.cylelor.app.constants;

public class Constants {

    /**
     * Broadcast action strings; a receiver fires only when its IntentFilter action equals the sent
     * action exactly, so sender and receiver must use the same text.
     */
    public static final String ACTION_FINANCIAL_VIEW_CHANGE_TAB = "com.cylelor.app.xf.FinancialView.ChangeTab";
    public static final String ACTION_FINANCIAL_RECOMMEND_VIEW_REFRESH = "com.cylelor.app.xf.FinancialRecommendView.Refresh";
    public static final String ACTION_MY_FINANCIAL_VIEW_REFRESH = "com.cylelor.app.xf.MyFinancialView.Refresh";
    public static final String ACTION_FINANCIAL_DETAIL_FINISH = "com.cylelor.app.xf.FinancialDetail.Finish";

    /**
     * JsObject.gotoPageWithTitleAndURL writes its extras under the literal keys "title" and "url",
     * which equal these values, so renaming these constants does not change that call.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_URL = "url";

    public static final String KEY_FINANCIAL_TAB = "financialTab";

    public static final String KEY_PRODUCT_TYPE = "productType";
    public static final String KEY_PRODUCT_ID = "productId";
    public static final String KEY_PRODUCT_NAME = "productName";

    public static final String KEY_AGREEMENTS = "agreements";
    public static final String KEY_AGREEMENT = "agreement";
    public static final String KEY_STEPS = "steps";

    public static final String KEY_OPERATE = "operate";

    public static final String KEY_TOKEN = "token";

    public static final String KEY_BALANCE = "balance";

    public static final String KEY_VERSION_NAME = "versionName";

    public static final String KEY_ORIGIN = "origin";

    public final static String KEY_FINANCIAL_LOGIN_INFOS = "financialLoginInfos";

    public final static String KEY_USER_LOGIN_HISTORY_TRADE = "userLoginHistoryTrade";

    public final static String KEY_USER_TELEPHONE = "user_telephone";

    public static final String KEY_LATITUDE = "Lat";

    public static final String KEY_LONGTITUDE = "Lng";

    public static final String KEY_LOGIN_LONG = "loginLong";

    public static final String KEY_OP_STATION = "Op-Station";

    public static final String KEY_DEVICE_ID = "DeviceID";

    public static final String KEY_USER_AGENT = "User-Agent";

    public static final String KEY_PRODCODE = "prodcode";

    public static final String PERFERENCES_XF = "runtime_config";

    /**
     * Product types run from 1 to 5 with no 0, so an int left at its default of 0 matches none of
     * them.
     */
    public static final int PRODUCT_TYPE_CASH_FUND = 1;

    public static final int PRODUCT_TYPE_FUND = 2;

    public static final int PRODUCT_TYPE_FIXED = 3;

    public static final int PRODUCT_TYPE_FIXED_FLOAT = 4;

    public static final int PRODUCT_TYPE_BANK = 5;


    /**
     * Operate codes are 0 and 5 through 9; 1 to 4 are not defined here, so the codes are distinct
     * but not contiguous.
     */
    public static final int OPERATE_OPEN_FINANCIAL_RECOMMEND = 0;

    public static final int OPERATE_TOKEN_TIMEOUT = 5;

    public static final int OPERATE_REDEEM = 6;

    public static final int OPERATE_CANCEL_CONTRACT = 7;

    public static final int OPERATE_SIGN_CONTRACT = 8;

    public static final int OPERATE_BUY_SUCCESS = 9;

    public static final String ORIGIN_FINANCIAL = "originFinancial";

    public static final String ORIGIN_HOME_FINANCIAL = "originHomeFinancial";

    public static final String ORIGIN_INVEST = "originInvest";

    /**
     * Sale statuses are numeric strings compared as text; each _RECOMMEND variant is one below its
     * plain one: sale 2/1, sold out 4/3, will sell 6/5.
     */
    public static final String FINANCIAL_STATUS_SALE = "2";

    public static final String FINANCIAL_STATUS_SALE_RECOMMEND = "1";

    public static final String FINANCIAL_STATUS_SOLD_OUT = "4";

    public static final String FINANCIAL_STATUS_SOLD_OUT_RECOMMEND = "3";

    public static final String FINANCIAL_STATUS_WILL_SELL = "6";

    public static final String FINANCIAL_STATUS_WILL_SELL_RECOMMEND = "5";

    /**
     * Same text as Params.PRODUCT_CODE and the "productCode" key that JsObject.openFinanceDetail
     * reads from its JSON.
     */
    public static final String PARAM_PRODUCT_CODE = "productCode";

    public static final String PRODUCT_ID_XJG = "D10003";

    public static final String PRODUCT_ID_JXB = "000797";

}
