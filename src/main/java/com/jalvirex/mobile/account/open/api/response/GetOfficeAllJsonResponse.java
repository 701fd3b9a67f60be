/*
 * Maps the full office listing, where the JSON "info" array is read as a list of Province objects
 * that getProvinces returns.
 */
package com.jalvirex.mobile.account.open.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvirex.mobile.account.open.api.response.model.Province;

import java.util.List;

/**
 * 获取营业部
 */
public class GetOfficeAllJsonResponse extends JsonBaseResponse {

    @JsonProperty("info")
    private List<Province> provinces;

    public List<Province> getProvinces() {
        return provinces;
    }
}
