/*
 * Builds the request for "cash/signFastRedeemAgreement"; it takes no arguments and adds no body
 * entries of its own.
 */
package com.cylelor.app.financial.http.financial;

import com.cylelor.app.financial.http.FinancialServer;

import java.util.HashMap;

public class FastRedeemAgreementPath extends FinancialServer {


    @Override
    protected String getSubPath() {
        return "cash/signFastRedeemAgreement";
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        // A new empty map on each call, so entries a caller adds never carry into a later call.
        return new HashMap<>();
    }

}
