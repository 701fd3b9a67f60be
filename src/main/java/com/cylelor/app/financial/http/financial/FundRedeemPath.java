/*
 * Builds the request for "fund/redeem" from fundCode and a double amount.
 */
package com.cylelor.app.financial.http.financial;

import android.text.TextUtils;

import com.cylelor.app.financial.http.FinancialServer;

import java.util.HashMap;

public class FundRedeemPath extends FinancialServer {

    private String fundCode;

    private double amount;

    public FundRedeemPath(String fundCode, double amount) {
        this.fundCode = fundCode;
        this.amount = amount;
    }

    @Override
    protected String getSubPath() {
        return "fund/redeem";
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        HashMap<String, Object> bodies = new HashMap<>();
        // fundCode is optional and is left out when null or "", but amount is never left out.
        if (!TextUtils.isEmpty(fundCode)) {
            bodies.put("fundCode", fundCode);
        }
        // amount is boxed to Double and put as is, without any range check, so a 0.0 or negative
        // value still reaches the body.
        bodies.put("amount", amount);
        return bodies;
    }

}
