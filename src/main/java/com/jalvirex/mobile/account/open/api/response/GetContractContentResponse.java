/*
 * Maps a contract content reply, reading JSON "info" into a ContractContent;
 * GetUserContractContentResponse maps the same shape the same way.
 */
package com.jalvirex.mobile.account.open.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvirex.mobile.account.open.api.response.model.ContractContent;

public class GetContractContentResponse extends JsonBaseResponse {

    @JsonProperty("info")
    private ContractContent contractContent;

    public ContractContent getContractContent() {
        return contractContent;
    }
}
