/*
 * Request-parameter names; PRODUCT_CODE has the same text as Constants.PARAM_PRODUCT_CODE and the
 * JSON key JsObject reads.
 */
package com.cylelor.app.financial.http;

public class Params {

    public static final String DUE_ACTION_CODE = "dueActionCode";

    public static final String PRODUCT_CODE = "productCode";

    public static final String AMOUNT = "amount";

    public static final String USERNAME = "userName";

    public static final String PASSWORD = "password";

    public static final String ANSWER = "answer";
}
