/*
 * Calls api/financial/cash/signFastRedeemAgreement with an empty parameter map, so only the
 * user-name header comes from the base class.
 */
package com.cylelor.app.financial.request;

import com.cylelor.app.financial.api.BaseFinancialRequest;

import java.util.HashMap;

public class CashSignFastRedeemAgreementRequest extends BaseFinancialRequest {

    @Override
    protected String getPath() {
        return "cash/signFastRedeemAgreement";
    }

    @Override
    public HashMap<String, Object> getParams() {
        return new HashMap<>();
    }
}
