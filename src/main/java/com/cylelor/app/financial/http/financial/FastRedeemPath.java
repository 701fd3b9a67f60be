/*
 * Builds the request for "cash/fastRedeem" from productCode and a double amount.
 */
package com.cylelor.app.financial.http.financial;

import android.text.TextUtils;

import com.cylelor.app.financial.http.FinancialServer;

import java.util.HashMap;

public class FastRedeemPath extends FinancialServer {

    private String productCode;

    /**
     * A primitive double cannot be missing, so whatever the constructor got, including 0, is kept.
     */
    private double amount;

    public FastRedeemPath(String productCode, double amount) {
        this.productCode = productCode;
        this.amount = amount;
    }

    @Override
    protected String getSubPath() {
        return "cash/fastRedeem";
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        HashMap<String, Object> bodies = new HashMap<>();
        if (!TextUtils.isEmpty(productCode)) {
            bodies.put("productCode", productCode);
        }
        // amount is always put, boxed to Double, with no range check: 0 or a negative value is
        // sent as given.
        bodies.put("amount", amount);
        return bodies;
    }

}
