/*
 * Maps a bank detail reply whose JSON "info" is an array, with each element becoming a
 * ThirdPartBankDetail.
 */
package com.jalvirex.mobile.account.open.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvirex.mobile.account.open.api.response.model.ThirdPartBankDetail;

import java.util.List;

public class GetBankDetailResponse extends JsonBaseResponse {
    @JsonProperty("info")
    private List<ThirdPartBankDetail> thirdPartBankDetails;

    /**
     * Returns null when the reply has no "info" key, because Jackson then leaves the field unset.
     */
    public List<ThirdPartBankDetail> getThirdPartBankDetails() {
        return thirdPartBankDetails;
    }
}
