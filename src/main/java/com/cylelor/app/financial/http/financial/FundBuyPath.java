/*
 * Builds the request for "fund/buy" from fundCode and a double amount.
 */
package com.cylelor.app.financial.http.financial;

import android.text.TextUtils;

import com.cylelor.app.financial.http.FinancialServer;

import java.util.HashMap;

public class FundBuyPath extends FinancialServer {

    private String fundCode;

    private double amount;

    public FundBuyPath(String fundCode, double amount) {
        this.fundCode = fundCode;
        this.amount = amount;
    }

    @Override
    protected String getSubPath() {
        return "fund/buy";
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        HashMap<String, Object> bodies = new HashMap<>();
        // fundCode is dropped when it is null or "", while the amount below is always present.
        if (!TextUtils.isEmpty(fundCode)) {
            bodies.put("fundCode", fundCode);
        }
        // amount is boxed to Double and sent unchecked, so for example 0.0 is put as 0.0 rather
        // than left out.
        bodies.put("amount", amount);
        return bodies;
    }
}
