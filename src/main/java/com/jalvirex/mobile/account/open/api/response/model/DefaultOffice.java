/*
 * Groups province, city and office as DictItem values, each bound from the JSON key of the same
 * name.
 */
package com.jalvirex.mobile.account.open.api.response.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
public class DefaultOffice {

    /**
     * 省份
     */
    @JsonProperty("province")
    private DictItem province;

    /**
     * 城市
     */
    @JsonProperty("city")
    private DictItem city;

    /**
     * 营业部
     */
    @JsonProperty("office")
    private DictItem office;
}
