/*
 * Maps the default office reply, reading the JSON "info" object into a single DefaultOffice
 * instead of the Province list that GetOfficeAllJsonResponse uses.
 */
package com.jalvirex.mobile.account.open.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvirex.mobile.account.open.api.response.model.DefaultOffice;

public class GetOfficeDefaultJsonResponse extends JsonBaseResponse {
    @JsonProperty("info")
    private DefaultOffice defaultOffice;

    public DefaultOffice getDefaultOffice() {
        return defaultOffice;
    }

}
