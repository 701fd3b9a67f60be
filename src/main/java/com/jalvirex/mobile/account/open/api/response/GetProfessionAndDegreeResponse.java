/*
 * Maps the reply listing professions and degrees, reading the JSON "info" object as one
 * DegreeAndProfessionList that getResult returns.
 */
package com.jalvirex.mobile.account.open.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvirex.mobile.account.open.api.response.model.DegreeAndProfessionList;

public class GetProfessionAndDegreeResponse extends JsonBaseResponse {

    @JsonProperty("info")
    private DegreeAndProfessionList result;


    public DegreeAndProfessionList getResult() {
        return result;
    }
}
