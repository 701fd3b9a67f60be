/*
 * Top level of the branch tree: one province, mapped by Jackson from JSON, whose "city" array
 * nests BankCity entries.
 */
package com.jalvirex.mobile.account.open.api.response.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;

@Data
public class BankSite {

    /**
     * 行政省份id
     */
    @JsonProperty("id")
    private int id;

    /**
     * 省份名称
     */
    @JsonProperty("province")
    private String province;

    /**
     * 当前省份下对应的城市列表
     */
    @JsonProperty("city")
    private List<BankCity> city;
}
