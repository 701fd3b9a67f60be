/*
 * Maps a user contract content reply, binding JSON "info" to a ContractContent in exactly the way
 * GetContractContentResponse does.
 */
package com.jalvirex.mobile.account.open.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvirex.mobile.account.open.api.response.model.ContractContent;

public class GetUserContractContentResponse extends JsonBaseResponse {

    @JsonProperty("info")
    private ContractContent contractContent;

    public ContractContent getContractContent() {
        return contractContent;
    }

}
