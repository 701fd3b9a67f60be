/*
 * Builds the request for "cash/redeem" from productCode and amount, each sent only when it is
 * neither null nor "".
 */
package com.cylelor.app.financial.http.financial;

import android.text.TextUtils;

import com.cylelor.app.financial.http.FinancialServer;

import java.util.HashMap;

public class RedeemPath extends FinancialServer {

    private String productCode;

    /**
     * amount is a String here, so it goes into the body as text, not as a Double as in the
     * requests that take a double amount.
     */
    private String amount;

    public RedeemPath(String productCode, String amount) {
        this.productCode = productCode;
        this.amount = amount;
    }

    @Override
    protected String getSubPath() {
        return "cash/redeem";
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
