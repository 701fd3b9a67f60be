/*
 * Maps the account-opening contract reply; the JSON "info" object is read into an
 * OpenAccountContractResult, with status and message coming from JsonBaseResponse.
 */
package com.jalvirex.mobile.account.open.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvirex.mobile.account.open.api.response.model.OpenAccountContractResult;

public class GetOpenAccountContractResponse extends JsonBaseResponse {

    @JsonProperty("info")
    private OpenAccountContractResult result;

    public OpenAccountContractResult getResult() {
        return result;
    }
}
