/*
 * Maps the bank list reply: the JSON "info" array fills a list of ThirdPartBank, and a top-level
 * "defaultBankId" string sits beside it.
 */
package com.jalvirex.mobile.account.open.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvirex.mobile.account.open.api.response.model.ThirdPartBank;

import java.util.List;

public class GetBankListResponse extends JsonBaseResponse {
    @JsonProperty("info")
    private List<ThirdPartBank> thirdPartBankList;

    /**
     * Read from the top level of the reply, next to status, not from inside "info".
     */
    @JsonProperty("defaultBankId")
    private String defaultBankId;

    public List<ThirdPartBank> getThirdPartBankList() {
        return thirdPartBankList;
    }

    public String getDefaultBankId() {
        return defaultBankId;
    }
}
