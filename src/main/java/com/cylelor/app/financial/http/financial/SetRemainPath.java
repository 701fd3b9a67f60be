/*
 * Builds the request for "cash/setremain" from productCode and amount, each sent only when it is
 * neither null nor "".
 */
package com.cylelor.app.financial.http.financial;

import android.text.TextUtils;

import com.cylelor.app.financial.http.FinancialServer;

import java.util.HashMap;

public class SetRemainPath extends FinancialServer {

    private String productCode;

    /**
     * amount is kept as a String and goes into the body as text, with no parsing.
     */
    private String amount;

    public SetRemainPath(String productCode, String amount) {
        this.productCode = productCode;
        this.amount = amount;
    }

    @Override
    protected String getSubPath() {
        return "cash/setremain";
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        HashMap<String, Object> bodies = new HashMap<>();
        if (!TextUtils.isEmpty(productCode)) {
            bodies.put("productCode", productCode);
        }
        // Only null or "" is dropped; "0" or any other text is sent unchanged.
        if (!TextUtils.isEmpty(amount)) {
            bodies.put("amount", amount);
        }
        return bodies;
    }

}
