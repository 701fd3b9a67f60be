/*
 * Builds the request for "products/minev3"; it has no fields and adds no body entries.
 */
package com.cylelor.app.financial.http.financial;

import com.cylelor.app.financial.http.FinancialServer;

import java.util.HashMap;

public class MyFinancialPath extends FinancialServer {

    public MyFinancialPath() {}

    @Override
    protected String getSubPath() {
        return "products/minev3";
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        // A new empty map on each call, so nothing is shared between calls.
        return new HashMap<>();
    }

}
