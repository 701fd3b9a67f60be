/*
 * Builds the request for "cash/sign" from productCode, amount and an optional dueActionCode, each
 * sent only when it is neither null nor "".
 */
package com.cylelor.app.financial.http.financial;

import android.text.TextUtils;

import com.cylelor.app.financial.http.FinancialServer;

import java.util.HashMap;

public class SignPath extends FinancialServer {

    private String productCode;

    private String amount;

    private String dueActionCode;

    /**
     * This two-argument form leaves dueActionCode null, so that key never appears in the body.
     */
    public SignPath(String productCode, String amount) {
        this.productCode = productCode;
        this.amount = amount;
    }

    public SignPath(String productCode, String amount, String dueActionCode) {
        this.productCode = productCode;
        this.amount = amount;
        this.dueActionCode = dueActionCode;
    }

    @Override
    protected String getSubPath() {
        return "cash/sign";
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        HashMap<String, Object> bodies = new HashMap<>();
        if (!TextUtils.isEmpty(productCode)) {
            bodies.put("productCode", productCode);
        }
        if (!TextUtils.isEmpty(amount)) {
            // amount is a String and is passed through as text when set; "0" is kept, and only
            // null or "" is dropped.
            bodies.put("amount", amount);
        }
        // Passing "" to the three-argument form has the same effect as using the two-argument
        // form: no dueActionCode key.
        if (!TextUtils.isEmpty(dueActionCode)) {
            bodies.put("dueActionCode", dueActionCode);
        }
        return bodies;
    }

}
