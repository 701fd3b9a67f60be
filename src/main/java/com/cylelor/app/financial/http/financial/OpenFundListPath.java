/*
 * Builds the request for "fund/list" with no input, and its externalBodies returns a new empty
 * map.
 */
package com.cylelor.app.financial.http.financial;

import com.cylelor.app.financial.http.FinancialServer;

import java.util.HashMap;

public class OpenFundListPath extends FinancialServer {

    @Override
    protected String getSubPath() {
        return "fund/list";
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        return new HashMap<>();
    }
}
