/*
 * String flags for responses: "0" means not rejected, "1" means rejected.
 */
package com.jalvirex.mobile.account.open.api;

public class ApiConstant {
    /**不是被拒 0：否 1：是*/
    public static final String RRSPONSE_VALUE_NOT_REJECTED = "0";
    public static final String RRSPONSE_VALUE_REJECTED = "1";
}
