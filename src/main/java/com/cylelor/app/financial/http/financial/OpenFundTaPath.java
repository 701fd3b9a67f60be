/*
 * Builds the request for "fund/openTa", whose body holds at most fundCode.
 */
package com.cylelor.app.financial.http.financial;

import android.text.TextUtils;

import com.cylelor.app.financial.http.FinancialServer;

import java.util.HashMap;

public class OpenFundTaPath extends FinancialServer {

    private String fundCode;

    public OpenFundTaPath(String fundCode) {
        this.fundCode = fundCode;
    }

    @Override
    protected String getSubPath() {
        return "fund/openTa";
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        HashMap<String, Object> bodies = new HashMap<>();
        // A null or "" fundCode gives an empty map; any other string is sent unchanged.
        if (!TextUtils.isEmpty(fundCode)) {
            bodies.put("fundCode", fundCode);
        }
        return bodies;
    }

}
