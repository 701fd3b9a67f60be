/*
 * Key names for request parameters, plus the two values used with the direction key.
 */
package com.cylelor.app.http;

public class Params {

    public static final String CLIENT_ID = "clientId";
    public static final String CATEGORY_ID = "categoryId";
    public static final String AMOUNT = "amount";
    public static final String POSITION = "position";
    public static final String DIRECTION = "direction";

    /**
     * Values for DIRECTION, which differ only in sign.
     */
    public static final int DIRECTION_POSITIVE = 1;
    public static final int DIRECTION_REVERSE = -1;

    // for WeChat
    public static final String WX_UNION_ID = "unionId";
    public static final String WX_OPEN_ID = "openId";
    public static final String WX_MOBILE = "mobile";

}
