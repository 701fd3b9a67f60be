/*
 * Holds the JsonBaseResponse of a failure. Lombok's @Data also generates a setter, so unlike
 * BaseFailureEvent the response can be replaced.
 */
package com.jalvirex.mobile.account.open.api.event;

import com.jalvirex.mobile.account.open.api.response.JsonBaseResponse;

import lombok.Data;

@Data
public class UploadThirdPartBankInfoFailureEvent {

    private JsonBaseResponse response;

    public UploadThirdPartBankInfoFailureEvent(JsonBaseResponse jsonBaseResponse) {
        response = jsonBaseResponse;
    }
}
