/*
 * Wraps a FinancialLoginResponse in an event object; the constructor stores it unchanged and
 * getResponse hands the same reference back.
 */
package com.jalvirex.mobile.account.open.api.request.model;

import com.jalvirex.mobile.account.open.api.response.FinancialLoginResponse;

public class FinancialLoginSuccessEvent {

    private FinancialLoginResponse response;
    public FinancialLoginSuccessEvent(FinancialLoginResponse response) {
        this.response = response;
    }

    public FinancialLoginResponse getResponse() {
        return response;
    }
}
