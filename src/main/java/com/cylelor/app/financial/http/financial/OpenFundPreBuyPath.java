/*
 * Builds the request for "fund/buyInfo", with fundCode as its only possible body entry.
 */
package com.cylelor.app.financial.http.financial;

import android.text.TextUtils;

import com.cylelor.app.financial.http.FinancialServer;

import java.util.HashMap;

public class OpenFundPreBuyPath extends FinancialServer {

    private String fundCode;

    public OpenFundPreBuyPath(String fundCode) {
        this.fundCode = fundCode;
    }

    @Override
    protected String getSubPath() {
        return "fund/buyInfo";
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        HashMap<String, Object> bodies = new HashMap<>();
        // fundCode is left out when null or ""; whitespace or any other text is sent as is.
        if (!TextUtils.isEmpty(fundCode)) {
            bodies.put("fundCode", fundCode);
        }
        return bodies;
    }

}
