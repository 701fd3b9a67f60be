/*
 * Wraps a single exchange-fund flag, read through a get-prefixed getter rather than an is-prefixed
 * one.
 */
package com.cylelor.app.financial.model;

public class HasFund {
    private boolean hasExchangeFund;

    public boolean getHasExchangeFund() {
        return hasExchangeFund;
    }

    public void setHasExchangeFund(boolean hasExchangeFund) {
        this.hasExchangeFund = hasExchangeFund;
    }
}
